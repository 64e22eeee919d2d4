/*
 * Holds one OkHttpClient for the process, built when the lazily created singleton is first
 * requested. Its connect, write and read timeouts are each 8000 ms, taken from KimNetworkConfig.
 * KimApi.postForm fetches the client through getInstance().getClient() for every request, so all
 * calls share one connection pool.
 */
package com.garralin.kim.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KimOkHttpManager {
    private static volatile KimOkHttpManager sInstance;

    public static KimOkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (KimOkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new KimOkHttpManager();
                }
            }
        }
        return sInstance;
    }

    private OkHttpClient mOkHttpClient;

    private KimOkHttpManager() {
        createClient();
    }

    private void createClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(KimNetworkConfig.CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(KimNetworkConfig.WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(KimNetworkConfig.READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }
}
