/*
 * A FrameLayout that caps its measured width and height at maxima read from XML attributes or set
 * in code. onMeasure tightens the parent's measure specs to AT_MOST the maximum whenever the
 * parent allows more, then lets FrameLayout measure as usual. Each setter stores the new bound and
 * requests a layout so it takes effect.
 */
package com.garralin.kimui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garralin.kimui.R;

/**
 * kimui bounded frame layout
 */
public class KimuiBoundedFrameLayout extends FrameLayout {
    /**
     * Zero or below disables the cap, including the default of -1 used when the attribute is
     * absent.
     */
    private int mMaxWidth;  // 最大宽度
    private int mMaxHeight; // 最大高度

    public KimuiBoundedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public KimuiBoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KimuiBoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttrs(context, attrs);
    }

    public KimuiBoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.KimuiBoundedFrameLayout);
        // getDimensionPixelSize converts dp or other dimension units to whole pixels.
        mMaxWidth = a.getDimensionPixelSize(R.styleable.KimuiBoundedFrameLayout_kimui_maxWidth, -1);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.KimuiBoundedFrameLayout_kimui_maxHeight, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentMeasureSpecWidth = widthMeasureSpec;
        int currentMeasureSpecHeight = heightMeasureSpec;

        if (mMaxWidth > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthMeasureSpec) > mMaxWidth)) {
            // The parent's spec is replaced only when it allows more than the max. With a max of
            // 200, a parent spec of EXACTLY 300 becomes AT_MOST 200, while AT_MOST 100 is kept.
            currentMeasureSpecWidth = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
        }

        // UNSPECIFIED carries no limit, so it is capped as well; inside a vertical ScrollView, for
        // example, the height spec becomes AT_MOST the maximum.
        if (mMaxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight)) {
            currentMeasureSpecHeight = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }

        // Children are measured against the tightened specs, so the cap applies to them too.
        super.onMeasure(currentMeasureSpecWidth, currentMeasureSpecHeight);
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        this.requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        this.requestLayout();
    }

    /**
     * Changes both bounds with a single layout request.
     */
    public void setBound(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        this.requestLayout();
    }
}
