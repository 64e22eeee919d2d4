// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager, not served): per-request base URLs.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

/**
 * The code registers no other domain and names none in a request, so with() leaves the client as is.
 */
public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
