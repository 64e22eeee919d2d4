package com.garbetix.lkapp.login.mvp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.util.Base64
import android.view.View
import android.view.ViewOutlineProvider
import java.io.File

/**
 * Base64 pictures and file bytes.
 */
object Utils {

    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) {
            return null
        }
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Rounds the view's corners (radius in dp) by clipping it to a rounded outline. */
    fun clipViewCornerByDp(view: View, dp: Int) {
        val radius = dp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /** The file's bytes (empty when there is no file). */
    fun getFile(context: Context, file: File?): ByteArray = if (file == null || !file.exists()) ByteArray(0) else file.readBytes()
}
