/*
 * FrameLayout kept square by measuring with the width spec in both dimensions.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p><b>Description:</b> 1:1比例的FrameLayout</p>
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width constraint: an exact 300 px width spec yields a 300 px tall
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
