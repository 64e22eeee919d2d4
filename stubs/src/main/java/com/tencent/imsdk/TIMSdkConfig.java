// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): SDK settings; the in-process service
// keeps no log, so the log settings are accepted and ignored.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        return this;
    }
}
