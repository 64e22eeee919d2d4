/*
 * Builds request URLs by plain string concatenation of KimNetworkConfig.HOST_TEST and a KimPath
 * value. A host ending in "/" plus "login" yields that host followed by login; without the
 * trailing slash the two run together.
 */
package com.garralin.kim.network;

public class KimUrlProvider {
    private static volatile KimUrlProvider sInstance;

    public static KimUrlProvider getInstance() {
        if (sInstance == null) {
            synchronized (KimUrlProvider.class) {
                if (sInstance == null) {
                    sInstance = new KimUrlProvider();
                }
            }
        }
        return sInstance;
    }

    private KimUrlProvider() {
    }

    public String createUrl(String path) {
        return getHost() + path;
    }

    public String getHost() {
        return KimNetworkConfig.HOST_TEST;
    }
}
