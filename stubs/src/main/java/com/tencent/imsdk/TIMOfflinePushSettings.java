// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): push settings, accepted and ignored.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }
}
