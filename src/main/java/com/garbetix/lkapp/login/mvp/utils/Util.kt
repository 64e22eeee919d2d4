package com.garbetix.lkapp.login.mvp.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writing a bitmap to a file, and durations as text.
 */
object Util {

    /**
     * The bitmap as a JPEG file dir/fileName (replacing any file there), or null when it can't be written.
     */
    fun getFile(bitmap: Bitmap?, dir: File, fileName: String): File? {
        if (bitmap == null) {
            return null
        }
        dir.mkdirs()
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Seconds as "mm:ss". */
    fun getTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
