package com.garbetix.lkapp.utils.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Preloads the start of the feed's videos through the cache proxy, so a page plays at once when it
 * is swiped to. Tasks near the current page run; the rest wait while the user scrolls.
 */
class PreloadManager private constructor(context: Context) {
    private val proxy: HttpProxyCacheServer = ProxyVideoCacheManager.getProxy(context)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = LinkedHashMap<String, PreloadTask>()

    private inner class PreloadTask(val url: String, val position: Int) : Runnable {
        @Volatile var cancelled = false
        @Volatile var running = false

        override fun run() {
            if (cancelled || proxy.isCached(url)) return
            running = true
            try {
                val connection = URL(proxy.getProxyUrl(url)).openConnection() as HttpURLConnection
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    var read = 0
                    while (!cancelled && read < PRELOAD_BYTES) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        read += n
                    }
                }
                connection.disconnect()
            } catch (e: Exception) {
                // a failed preload only means the page loads when it plays
            } finally {
                running = false
            }
        }

        fun start() {
            cancelled = false
            if (!running) executor.execute(this)
        }
    }

    @Synchronized
    fun addPreloadTask(url: String?, position: Int) {
        if (url.isNullOrEmpty() || tasks.containsKey(url)) return
        val task = PreloadTask(url, position)
        tasks[url] = task
        task.start()
    }

    @Synchronized
    fun removePreloadTask(url: String?) {
        tasks.remove(url)?.cancelled = true
    }

    @Synchronized
    fun removeAllPreloadTask() {
        tasks.values.forEach { it.cancelled = true }
        tasks.clear()
    }

    /** While scrolling: stop the tasks in the direction the user is leaving. */
    @Synchronized
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        tasks.values.forEach {
            if (if (isReverseScroll) it.position >= position + PRELOAD_LENGTH else it.position <= position - PRELOAD_LENGTH) {
                it.cancelled = true
            }
        }
    }

    /** Scrolling stopped: run the tasks of the next pages in the scroll direction. */
    @Synchronized
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        tasks.values.forEach {
            val near = if (isReverseScroll) it.position in position - PRELOAD_LENGTH until position
            else it.position in position + 1..position + PRELOAD_LENGTH
            if (near) it.start()
        }
    }

    /** The URL to play: the cached copy or the proxy's stream for it. */
    fun getPlayUrl(rawUrl: String?): String {
        if (rawUrl == null) return ""
        removePreloadTask(rawUrl)
        return proxy.getProxyUrl(rawUrl)
    }

    companion object {
        private const val PRELOAD_LENGTH = 2
        private const val PRELOAD_BYTES = 512 * 1024
        private var instance: PreloadManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): PreloadManager =
            instance ?: PreloadManager(context!!.applicationContext).also { instance = it }
    }
}
