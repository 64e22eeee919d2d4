// Stand-in for Umeng share (com.umeng.umsdk:share-core, not served): platform keys; no share client is installed
// here, so they are never used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
