/*
 * RelativeLayout that scales its children from design units to pixels. Children inflated from XML
 * get the nested LayoutParams, which read integer size, margin and padding attributes; onMeasure
 * converts each positive value with the ScreenUtil singleton before letting RelativeLayout
 * measure. Horizontal values use the width ratio and vertical ones use the height ratio, except
 * ImageView heights, which use the width ratio. Because every pass recomputes from the stored
 * design values, repeated measures give the same pixels instead of compounding.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbetix.lkapp.R;

/**
 * <p><b>Description:</b> UI适配组件</p>
 */
public class UIRelativeLayout extends RelativeLayout {

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public UIRelativeLayout(Context context) {
        super(context);
    }

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public UIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int vCount = getChildCount();

        for (int i = 0; i < vCount; i ++) {
            view = getChildAt(i);

            int uiWidth = 0;
            int uiHeight = 0;

            int uiTopMargin = 0;
            int uiBottomMargin = 0;
            int uiLeftMargin = 0;
            int uiRightMargin = 0;

            int uiTopPadding = 0;
            int uiBottomPadding = 0;
            int uiLeftPadding = 0;
            int uiRightPadding = 0;

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Children added from code with ordinary params keep all values at 0 and are left
            // unscaled, apart from setPadding rewriting their current padding.
            if(lp instanceof UIRelativeLayout.LayoutParams) {
                UIRelativeLayout.LayoutParams ulp = (UIRelativeLayout.LayoutParams) lp;

                uiWidth = ulp.xmlWidth;
                uiHeight = ulp.xmlHeight;

                uiTopMargin = ulp.xmlTopMargin;
                uiBottomMargin = ulp.xmlBottomMargin;
                uiLeftMargin = ulp.xmlLeftMargin;
                uiRightMargin = ulp.xmlRightMargin;

                uiTopPadding = ulp.xmlTopPadding;
                uiBottomPadding = ulp.xmlBottomPadding;
                uiLeftPadding = ulp.xmlLeftPadding;
                uiRightPadding = ulp.xmlRightPadding;
            }

            // 仅在为自定义参数时使用，此时各边距值才可能大于0
            UIRelativeLayout.LayoutParams p = lp instanceof UIRelativeLayout.LayoutParams
                    ? (UIRelativeLayout.LayoutParams) lp : null;

            if(uiWidth > 0) {
                // Overwrites lp.width; a design value of 0 leaves the XML layout_width in effect.
                lp.width = ScreenUtil.getInstance(getContext()).getScaleWidth(uiWidth);
            }
            if(uiHeight > 0) {
                // Scaling an ImageView's height by width keeps its shape: a 100 by 100 design
                // image becomes 288 by 288 on a 1080 px wide screen.
                if(view instanceof ImageView){
                    lp.height = ScreenUtil.getInstance(getContext()).getScaleImgHeight(uiHeight);
                } else {
                    lp.height = ScreenUtil.getInstance(getContext()).getScaleHeight(uiHeight);
                }
            }

            // p cannot be null here, because margins exceed 0 only when lp is the custom type.
            if(uiTopMargin > 0) {
                p.topMargin = ScreenUtil.getInstance(getContext()).getScaleHeight(uiTopMargin);
            }
            if(uiBottomMargin > 0) {
                p.bottomMargin = ScreenUtil.getInstance(getContext()).getScaleHeight(uiBottomMargin);
            }
            if(uiLeftMargin > 0) {
                p.leftMargin = ScreenUtil.getInstance(getContext()).getScaleWidth(uiLeftMargin);
            }
            if(uiRightMargin > 0) {
                p.rightMargin = ScreenUtil.getInstance(getContext()).getScaleWidth(uiRightMargin);
            }

            // Scaled padding goes into locals, not back into the params, so the design values stay
            // intact for the next pass.
            if(uiTopPadding > 0) {
                uiTopPadding = ScreenUtil.getInstance(getContext()).getScaleHeight(uiTopPadding);
            }
            if(uiBottomPadding > 0) {
                uiBottomPadding = ScreenUtil.getInstance(getContext()).getScaleHeight(uiBottomPadding);
            }
            if(uiLeftPadding > 0) {
                uiLeftPadding = ScreenUtil.getInstance(getContext()).getScaleWidth(uiLeftPadding);
            }
            if(uiRightPadding > 0) {
                uiRightPadding = ScreenUtil.getInstance(getContext()).getScaleWidth(uiRightPadding);
            }

            // Sides with no design padding keep the view's current padding, including anything set
            // in XML.
            view.setPadding(uiLeftPadding > 0 ? uiLeftPadding : view.getPaddingLeft(),
                    uiTopPadding > 0 ? uiTopPadding : view.getPaddingTop(),
                    uiRightPadding > 0 ? uiRightPadding : view.getPaddingRight(),
                    uiBottomPadding > 0 ? uiBottomPadding : view.getPaddingBottom());
        }

        // Runs after the loop so RelativeLayout measures with the pixel values just written.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Routes XML-inflated children to the custom params so their design attributes are read.
        return new UIRelativeLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * 带适配属性的布局参数
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * All fields below are in design units; 0 means the attribute was absent and nothing is
         * scaled.
         */
        public int xmlWidth;
        public int xmlHeight;

        public int xmlTopMargin;
        public int xmlBottomMargin;
        public int xmlLeftMargin;
        public int xmlRightMargin;

        public int xmlTopPadding;
        public int xmlBottomPadding;
        public int xmlLeftPadding;
        public int xmlRightPadding;

        /**
         * 构造函数
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * 构造函数
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Attributes are read with getInt, so XML gives plain integers; the numeric arguments
            // are positions in the styleable array and must follow its generated order.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.UIRelativeLayout);

            // 获取自定义的属性值
            xmlWidth = a.getInt(9, 0);
            xmlHeight = a.getInt(2, 0);

            xmlTopMargin = a.getInt(7, 0);
            xmlBottomMargin = a.getInt(0, 0);
            xmlLeftMargin = a.getInt(3, 0);
            xmlRightMargin = a.getInt(5, 0);

            xmlTopPadding = a.getInt(8, 0);
            xmlBottomPadding = a.getInt(1, 0);
            xmlLeftPadding = a.getInt(4, 0);
            xmlRightPadding = a.getInt(6, 0);
            // Released once all ten values are copied out.
            a.recycle();
        }

        /**
         * 构造函数
         */
        public LayoutParams(ViewGroup.LayoutParams lp) {
            // Copy constructors leave every design field at 0, so views given these params are not
            // rescaled.
            super(lp);
        }

        /**
         * 构造函数
         */
        public LayoutParams(ViewGroup.MarginLayoutParams lp) {
            super(lp);
        }

        /**
         * 构造函数
         */
        public LayoutParams(RelativeLayout.LayoutParams lp) {
            super(lp);
        }
    }
}
