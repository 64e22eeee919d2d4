// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served): init succeeds; there is no ad service behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init appId=" + config.appId + " (stand-in, no ads)");
    }
}
