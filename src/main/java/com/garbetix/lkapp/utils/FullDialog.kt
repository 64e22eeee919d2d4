/*
 * Shows a full-screen dialog whose only content is one centred white text view over a translucent
 * black background; a tap anywhere on it dismisses the dialog.
 */
package com.garbetix.lkapp.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * A full-screen intro to mask chat, shown once; a tap closes it.
 */
class FullDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    init {
        val text = TextView(context)
        text.text = "面具聊天\n\n双方头像已隐藏，聊得越多匹配度越高。\n右侧的火焰按钮可开启阅后即焚。\n\n点击任意处开始聊天"
        text.setTextColor(Color.WHITE)
        text.textSize = 16f
        text.gravity = Gravity.CENTER
        text.setBackgroundColor(Color.parseColor("#CC000000"))
        text.setOnClickListener { dismiss() }
        setContentView(text)
    }
}
