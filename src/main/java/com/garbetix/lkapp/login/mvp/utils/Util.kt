package com.garbetix.lkapp.login.mvp.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writing a bitmap to a file, and durations as text.
 */
object Util {

    /**
     * The file dir/fileName, holding the bitmap as a JPEG (replacing any file there); with no bitmap, or
     * when it can't be written, the file is left as it was.
     */
    fun getFile(bitmap: Bitmap?, dir: File, fileName: String): File {
        val file = File(dir, fileName)
        if (bitmap != null) {
            try {
                dir.mkdirs()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return file
    }

    /** Seconds as "mm:ss". */
    fun getTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
