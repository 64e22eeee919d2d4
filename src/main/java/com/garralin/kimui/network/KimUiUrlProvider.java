/*
 * A lazily created singleton that builds request URLs by plain concatenation of the configured
 * host and a path.
 */
package com.garralin.kimui.network;

public class KimUiUrlProvider {
    private static volatile KimUiUrlProvider sInstance;

    public static KimUiUrlProvider getInstance() {
        if (sInstance == null) {
            synchronized (KimUiUrlProvider.class) {
                if (sInstance == null) {
                    sInstance = new KimUiUrlProvider();
                }
            }
        }
        return sInstance;
    }

    private KimUiUrlProvider() {
    }

    public String createUrl(String path) {
        // No separator is added, so the host must end with "/". The default host does, giving the
        // host followed by "bucket/token".
        return getHost() + path;
    }

    public String getHost() {
        return KimUiNetworkConfig.HOST_TEST;
    }
}
