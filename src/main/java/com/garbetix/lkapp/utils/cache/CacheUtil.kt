package com.garbetix.lkapp.utils.cache

import android.content.Context

/** Clears the app's caches (internal and external cache folders). */
object CacheUtil {
    fun clearAllCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
