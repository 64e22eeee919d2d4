// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): offline push needs Tencent's cloud, so
// the settings are accepted and ignored.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }
}
