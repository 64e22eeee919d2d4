package com.garbetix.lkapp.video.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Preloads the start of the videos around the one playing, through the VideoCache proxy, so a
 * swipe to the next video starts at once. Each video URL is a task keyed by its list position.
 */
class PreloadManager private constructor(context: Context) {

    private val proxy: HttpProxyCacheServer = ProxyVideoCacheManager.getProxy(context)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = LinkedHashMap<String, PreloadTask>()
    /** Preloading stops while the player is busy starting a video. */
    @Volatile
    private var isStartPreload = true

    fun addPreloadTask(rawUrl: String?, position: Int) {
        if (rawUrl.isNullOrEmpty() || proxy.isCached(rawUrl)) return
        val task = PreloadTask(rawUrl, position)
        synchronized(tasks) { tasks[rawUrl] = task }
        if (isStartPreload) executor.execute(task)
    }

    fun removePreloadTask(rawUrl: String?) {
        synchronized(tasks) { tasks.remove(rawUrl ?: return) }?.cancel()
    }

    fun removeAllPreloadTask() {
        synchronized(tasks) {
            tasks.values.forEach { it.cancel() }
            tasks.clear()
        }
    }

    /** Stops the tasks around [position] in the direction of scrolling, while a video starts. */
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = false
        synchronized(tasks) {
            tasks.values.filter { if (isReverseScroll) it.position >= position else it.position <= position }
                .forEach { it.cancel() }
        }
    }

    /** Restarts the tasks ahead of [position] in the direction of scrolling. */
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = true
        synchronized(tasks) {
            tasks.values.filter { if (isReverseScroll) it.position < position else it.position > position }
                .filter { !it.running && !proxy.isCached(it.rawUrl) }
                .forEach { it.cancelled = false; executor.execute(it) }
        }
    }

    /** The URL to give the player: the proxy's one, which plays from the cache when it can. */
    fun getPlayUrl(rawUrl: String?): String? {
        if (rawUrl.isNullOrEmpty()) return rawUrl
        synchronized(tasks) { tasks[rawUrl] }?.cancel()
        return proxy.getProxyUrl(rawUrl)
    }

    private inner class PreloadTask(val rawUrl: String, val position: Int) : Runnable {
        @Volatile
        var cancelled = false
        @Volatile
        var running = false

        fun cancel() {
            cancelled = true
        }

        override fun run() {
            if (cancelled) return
            running = true
            var connection: HttpURLConnection? = null
            try {
                connection = URL(proxy.getProxyUrl(rawUrl)).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8 * 1024)
                    var read = 0
                    while (!cancelled && read < PRELOAD_LENGTH) {
                        val n = input.read(buffer)
                        if (n == -1) break
                        read += n
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
                running = false
            }
        }
    }

    companion object {
        /** Bytes read ahead for each video: 512 KB. */
        const val PRELOAD_LENGTH = 512 * 1024

        @Volatile
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context?): PreloadManager {
            return instance ?: synchronized(this) {
                instance ?: PreloadManager(context!!.applicationContext).also { instance = it }
            }
        }
    }
}
