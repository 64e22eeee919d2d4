package com.garbetix.lkapp.video.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File

/**
 * One VideoCache proxy for the process: players ask it for a local URL that streams the video and
 * keeps a copy on disk.
 */
object ProxyVideoCacheManager {
    private var sharedProxy: HttpProxyCacheServer? = null

    /** Maximum disk space of the video cache: 512 MB. */
    private const val MAX_CACHE_SIZE = 512L * 1024 * 1024

    @JvmStatic
    @Synchronized
    fun getProxy(context: Context?): HttpProxyCacheServer {
        return sharedProxy ?: HttpProxyCacheServer.Builder(context!!.applicationContext)
            .maxCacheSize(MAX_CACHE_SIZE)
            .build()
            .also { sharedProxy = it }
    }

    /** Deletes every cached video. */
    fun clearAllCache(context: Context) {
        context.externalCacheDir?.let { File(it, "video-cache").deleteRecursively() }
        File(context.cacheDir, "video-cache").deleteRecursively()
    }
}
