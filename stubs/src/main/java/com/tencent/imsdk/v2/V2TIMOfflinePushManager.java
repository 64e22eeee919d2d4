// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2, cannot run here): accepts push configs, ignores them.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
