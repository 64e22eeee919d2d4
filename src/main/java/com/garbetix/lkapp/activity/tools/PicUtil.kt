/*
 * Each call builds a new full-screen black Dialog holding one ImageView, starts a Glide load of
 * the URL into it and shows it. Tapping the image closes the dialog. Nothing is kept between
 * calls.
 */
package com.garbetix.lkapp.activity.tools

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows a picture full screen on black; a tap closes it.
 */
class PicUtil {
    fun toSeeBigPic(context: Context, url: String?) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(context)
        // FIT_CENTER keeps the whole picture visible at its aspect ratio, with black bars on the
        // spare sides.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.BLACK)
        imageView.contentDescription = "大图"
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // Glide loads asynchronously, so the dialog may show black until the picture arrives.
        Glide.with(context).load(url).into(imageView)
        dialog.show()
    }
}
