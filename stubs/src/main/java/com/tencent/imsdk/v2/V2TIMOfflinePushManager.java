// Stand-in for Tencent IM SDK 5.x V2 API (com.tencent.imsdk.v2, not usable here): offline push needs Tencent's
// cloud, so a push config is accepted and ignored.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
