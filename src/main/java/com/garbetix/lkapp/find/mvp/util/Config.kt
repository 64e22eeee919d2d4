package com.garbetix.lkapp.find.mvp.util

import com.garbetix.lkapp.app.base.BaseApplication
import java.io.File

/**
 * Where the video publishing screen writes its files (the cover frames taken from a video).
 */
object Config {
    /** The app's external files folder "video/", with a trailing slash; made when first read. */
    val VIDEO_STORAGE_DIR: String
        get() {
            val context = BaseApplication.context!!
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "video")
            if (!dir.exists()) dir.mkdirs()
            return dir.absolutePath + File.separator
        }
}
