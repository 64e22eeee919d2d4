// Stand-in for ProgressManager (me.jessyan.progressmanager, not served): progress of OkHttp uploads and downloads.
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * The code adds no progress listener, so with() leaves the client as is.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
