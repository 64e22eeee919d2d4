package com.garbetix.lkapp.login.mvp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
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

    /** The file's bytes (empty when there is no file). */
    fun getFile(context: Context, file: File?): ByteArray = if (file == null || !file.exists()) ByteArray(0) else file.readBytes()
}
