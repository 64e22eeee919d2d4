/*
 * Shows a centered notice popup at its content size that closes when its img_bg image is tapped,
 * or, being focusable and outside-touchable, when the user touches outside it.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.garbetix.lkapp.R

class NoFunctionNoticePop : PopupWindow {
    private var view: View? = null
    private var img_bg:ImageView? = null

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.pop_no_function, null)
        contentView = view

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true// 设置触摸
        isFocusable = true
        isOutsideTouchable = true

        img_bg = view?.findViewById(R.id.img_bg)
        img_bg?.setOnClickListener { dismiss()
        }
    }

    fun showPopupWindow(parent: View) {
        // Keeps the same popup from being shown twice; a call while it is already visible is
        // ignored.
        if (!isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }

}
