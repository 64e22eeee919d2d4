/*
 * Clips the inherited TexturePreviewView to a rounded rectangle whose corner radius is half its
 * measured width, so a square view shows as a circle.
 */
package com.garbetix.lkapp.login.mvp.ui.widget

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import com.baidu.aip.face.TexturePreviewView

class RoundTexturePreView : TexturePreviewView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val w = view!!.measuredWidth
                val h = view.measuredHeight
                val rect = Rect(0, 0, w, h)
                // For a 300×300 view the radius is 150 (300 / 2), which gives a full circle.
                outline?.setRoundRect(rect, (view.measuredWidth / 2).toFloat())
            }
        }
        clipToOutline = true
    }
    fun turnRound() {
        // Makes the provider run again, so the radius follows the current measured width after a
        // resize.
        invalidateOutline()
    }
}
