package com.garbetix.lkapp.utils.httpdownload

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads a file with OkHttp on a background thread, reporting progress. */
class HttpDownManager private constructor() {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun startDown(info: DownInfo?, listener: HttpProgressOnNextListener<DownInfo>) {
        val downInfo = info ?: return
        Thread {
            try {
                val response = client.newCall(Request.Builder().url(downInfo.url ?: "").build()).execute()
                response.use {
                    if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                    val body = it.body ?: throw IOException("empty body")
                    val total = body.contentLength()
                    val file = File(downInfo.savePath)
                    file.parentFile?.mkdirs()
                    var read = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                read += n
                                val done = read
                                if (total > 0) main.post { listener.updateProgress(done, total) }
                            }
                        }
                    }
                }
                main.post {
                    listener.onNext(downInfo)
                    listener.onComplete()
                }
            } catch (e: Exception) {
                main.post { listener.onError(e) }
            }
        }.start()
    }

    companion object {
        private val sInstance by lazy { HttpDownManager() }

        @JvmStatic
        fun getInstance(): HttpDownManager = sInstance
    }
}
