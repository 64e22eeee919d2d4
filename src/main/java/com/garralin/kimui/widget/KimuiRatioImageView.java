/*
 * An image view that can keep a width-to-height ratio and clips itself to a rounded rectangle. The
 * ratio and radius come from XML attributes. onMeasure makes the non-exact side exact from the
 * other spec's size, measures, and installs an outline provider sized by the measured bounds.
 * setWhRatio changes the ratio and requests a new layout.
 */
package com.garralin.kimui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.garralin.kimui.R;

public class KimuiRatioImageView extends AppCompatImageView {
    /**
     * Zero or below, the default, leaves measuring to the superclass.
     */
    public float mWhRatio;  // Width-To-Height-Ratio
    /**
     * Corner radius in pixels; zero gives square corners.
     */
    public float mRadius;

    public KimuiRatioImageView(Context context) {
        this(context, null);
    }

    public KimuiRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KimuiRatioImageView(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KimuiRatioImageView);
        mWhRatio = a.getFloat(R.styleable.KimuiRatioImageView_kimui_whRatio, 0);
        mRadius = a.getDimensionPixelSize(R.styleable.KimuiRatioImageView_kimui_radius, 0);
        a.recycle();

        setClipToOutline(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWhRatio > 0) {
            // Width is derived whenever it is not exact, even when height is not exact either.
            // Height AT_MOST 400 with ratio 0.5 makes the width exactly 200.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(heightMeasureSpec) * mWhRatio),
                        MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // A width of exactly 300 with ratio 1.5 gives a height of exactly 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(widthMeasureSpec) / mWhRatio),
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A new provider is installed on every measure. It reads mRadius when the outline is
        // computed, not when the provider is created.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mRadius);
            }
        });
    }

    public void setWhRatio(float whRatio) {
        mWhRatio = whRatio;
        requestLayout();
    }
}
