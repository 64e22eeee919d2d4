package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * 图片预览用ViewPager
 */

public class PreviewViewPager extends ViewPager {
    /**
     * Only the constructor used for XML inflation is provided.
     */
    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 可缩放图片自身能滚动时，优先交给图片处理
     *
     * @param v View
     * @param checkV 是否检查v本身可滚动
     * @param dx  手指移动的x距离
     * @param x  手指触摸x坐标
     * @param y  手指触摸y坐标
     * @return v是否可滚动
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When the zoomed image can still pan by dx, returning true leaves the drag to the image
        // instead of turning the page.
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx) || super.canScroll(v, checkV, dx, x, y);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
