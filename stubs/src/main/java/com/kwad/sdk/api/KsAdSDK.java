// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served): init succeeds; there is no ad service behind it.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public final class KsAdSDK {
    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        Log.i("KsAdSDK", "init appId=" + config.appId + " (stand-in, no ads)");
        return true;
    }
}
