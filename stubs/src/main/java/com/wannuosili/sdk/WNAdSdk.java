// Stand-in for the WanNuo ad SDK (com.wannuosili.sdk, not served): initialize succeeds; there is no ad service behind it.
package com.wannuosili.sdk;

import android.util.Log;

public final class WNAdSdk {
    private WNAdSdk() {
    }

    public static void initialize(WNAdConfig config) {
        Log.i("WNAdSdk", "initialize appId=" + config.appId + " (stand-in, no ads)");
    }
}
