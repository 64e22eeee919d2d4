package com.garbetix.lkapp.utils.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File

/** The app's one video-cache proxy, and clearing what it cached. */
object ProxyVideoCacheManager {
    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context): HttpProxyCacheServer =
        proxy ?: HttpProxyCacheServer.Builder(context.applicationContext)
            .maxCacheSize(512L * 1024 * 1024)
            .build().also { proxy = it }

    /** Deletes every cached video. */
    fun clearAllCache(context: Context) {
        File(context.cacheDir, "video-cache").deleteRecursively()
    }

}
