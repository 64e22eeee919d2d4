/*
 * Rounds a plain TextureView. The provider set in init builds the outline from the view's measured
 * size, and turnRound() asks for it to be rebuilt.
 */
package com.garbetix.lkapp.login.mvp.ui.widget

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider

class RoundTextureView : TextureView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    init {
        //getOutline():即获取轮廓
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val w = view!!.measuredWidth
                val h = view.measuredHeight
                val rect = Rect(0, 0, w, h)//构建一个矩形对象
                // The radius comes from the width alone. A 200×200 view gets radius 100 and shows
                // as a circle, while a 200×300 view also gets radius 100 and shows as a pill with
                // semicircular top and bottom.
                outline?.setRoundRect(rect, (view.measuredWidth / 2).toFloat())//设置圆角，参数包括矩形对象，圆角半径(当圆角半径是图片宽度或者高度的时候，则是标准的轮廓图)。
            }                                                                                                                                                                                                                      //必须设置clipToOutline属性为true，否则不会有效果。
        }
        clipToOutline = true
    }

    fun turnRound() {
        // Call this after the size changes: the outline is cached until it is invalidated, so the
        // old radius would stay.
        invalidateOutline()
    }
}
