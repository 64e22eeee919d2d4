package com.garbetix.lkapp.utils

import java.io.File

/** File copies. */
object FileUtils {
    /** Copies source to dest, replacing dest. */
    fun copy(source: File, dest: File) {
        source.inputStream().use { input -> dest.outputStream().use { input.copyTo(it) } }
    }
}
