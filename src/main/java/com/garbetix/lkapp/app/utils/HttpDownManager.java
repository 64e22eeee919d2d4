/*
 * Runs each download on its own new thread with one shared OkHttpClient. It fetches the URL
 * blocking and streams the body into the save path in chunks of up to 8192 bytes, updating the
 * DownInfo as it goes. Every listener callback is posted through a main-looper Handler. Progress
 * is posted once per chunk, and only when the total size is known. Success posts onNext and
 * onComplete together; an IOException or runtime failure posts only onError.
 */
package com.garbetix.lkapp.app.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a DownInfo's URL to its save path on a background thread, reporting progress, the finished
 * download (onNext then onComplete) or the error on the main thread.
 */
public final class HttpDownManager {
    /**
     * One instance per process, so all downloads share the client below.
     */
    private static final HttpDownManager INSTANCE = new HttpDownManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * The download thread never calls the listener directly; every callback goes through this
     * handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpDownManager() {
    }

    public static HttpDownManager getInstance() {
        return INSTANCE;
    }

    public void startDown(DownInfo info, HttpProgressOnNextListener<DownInfo> listener) {
        new Thread(() -> {
            // try-with-resources closes the response, and with it the body, on both success and
            // failure.
            try (Response response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body becomes an IOException so it reaches
                    // onError below.
                    throw new IOException("下载失败: " + response.code());
                }
                long count = body.contentLength();
                info.setCountLength(count);
                File file = new File(info.getSavePath());
                long read = 0;
                // The file is written from its start, not appended to.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        info.setReadLength(read);
                        if (count > 0) {
                            // read is reassigned on every pass, so the lambda needs an effectively
                            // final copy of this chunk's running total.
                            long done = read;
                            // Example: a 20,000-byte body read in chunks of 8192, 8192 and 3616
                            // bytes posts progress 8192, 16384 and 20000 of 20000.
                            main.post(() -> listener.updateProgress(done, count));
                        }
                    }
                }
                // Both calls share one post, so onComplete always comes right after onNext.
                main.post(() -> {
                    listener.onNext(info);
                    listener.onComplete();
                });
            } catch (IOException | RuntimeException e) {
                // A failure partway through leaves the bytes already written in the file.
                main.post(() -> listener.onError(e));
            }
        }, "HttpDownManager").start();
    }
}
