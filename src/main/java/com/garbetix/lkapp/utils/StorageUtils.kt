package com.garbetix.lkapp.utils

import android.content.Context
import java.io.File

/** The app's own cache folder on external storage (internal cache when there is none). */
object StorageUtils {
    fun getExternalCacheCustomDirectory(context: Context): File {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "download")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
