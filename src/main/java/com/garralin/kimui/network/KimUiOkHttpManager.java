/*
 * Holds one process-wide OkHttpClient, created lazily with double-checked locking, so every
 * request shares its connection pool. All requests also share the connect, write and read timeouts
 * from KimUiNetworkConfig, each of which is eight seconds.
 */
package com.garralin.kimui.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KimUiOkHttpManager {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile KimUiOkHttpManager sInstance;
    private OkHttpClient mOkHttpClient;

    public static KimUiOkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (KimUiOkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new KimUiOkHttpManager();
                }
            }
        }
        return sInstance;
    }

    private KimUiOkHttpManager() {
        createClient();
    }

    private void createClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(KimUiNetworkConfig.CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(KimUiNetworkConfig.WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(KimUiNetworkConfig.READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }
}
