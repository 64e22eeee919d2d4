package com.mirinor.ad_lib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests to the ad server on a background thread, answering on the main thread.
 *
 * The server's base URL is the system property "mirinor.ad.server" (for example
 * "http://127.0.0.1:8090"), read by init. When it is not set there is no ad server: every request
 * fails without touching the network.
 */
public class HttpClient {
    public static final String SERVER_PROPERTY = "mirinor.ad.server";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String baseUrl = "";

    public static void init(Context context) {
        baseUrl = System.getProperty(SERVER_PROPERTY, "");
    }

    /**
     * GETs baseUrl + path and hands the JSON object in the body to callback.onResponse, or the
     * reason it failed to callback.onFailure.
     */
    public static void request(Context context, HttpCallback callback, String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            mainHandler.post(() -> callback.onFailure("未设置广告服务器"));
            return;
        }
        final String url = baseUrl + path;
        EXECUTOR.execute(() -> {
            try {
                String body = get(url);
                Map<String, Object> map = JSON.parseObject(body);
                if (map == null) {
                    mainHandler.post(() -> callback.onFailure("空响应"));
                } else {
                    mainHandler.post(() -> callback.onResponse(map));
                }
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
