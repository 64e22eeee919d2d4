/*
 * A FrameLayout that clips its content to a rounded rectangle and can force a width-to-height
 * ratio. The ratio and corner radius are read once from attributes. The outline provider reads the
 * measured size and the radius each time the outline is computed. onMeasure measures once to size
 * the exact side, derives the other side from the ratio, then measures again.
 */
package com.garralin.kimui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garralin.kimui.R;

public class KimuiEnhancedFrameLayout extends FrameLayout {
    /**
     * Zero or below, the default, turns the ratio off.
     */
    private float mWhRatio;         // Width(x) vs Height(y) ratio.
    private int mContentRadius;

    public KimuiEnhancedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public KimuiEnhancedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KimuiEnhancedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KimuiEnhancedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KimuiEnhancedFrameLayout);
        mWhRatio = a.getFloat(R.styleable.KimuiEnhancedFrameLayout_kimui_whRatio, 0);
        mContentRadius = a.getDimensionPixelSize(R.styleable.KimuiEnhancedFrameLayout_kimui_contentRadius, 0);
        a.recycle();

        // Clipping to the outline also cuts children at the rounded corners.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mContentRadius);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width to height ratio override.
        if (mWhRatio > 0) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                // Height wins when both specs are exact. A height of 300 with ratio 1.5 gives a
                // width of 450, whatever the parent offered for width.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() * mWhRatio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // A width of 300 with ratio 1.5 gives a height of 200; the int cast drops any
                // fraction.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() / mWhRatio), MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            }
        }
        // This second pass measures children against the final exact sizes. When neither spec is
        // exact, it repeats the first pass with the original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
