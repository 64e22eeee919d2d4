// Stand-in for the Sigmob Wind SDK (com.sigmob.windad, not served): start succeeds; there is no ad service behind it.
package com.sigmob.windad;

import android.content.Context;
import android.util.Log;

public class WindAds {
    private static final WindAds SHARED = new WindAds();

    public static WindAds sharedAds() {
        return SHARED;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        Log.i("WindAds", "start appId=" + options.appId + " (stand-in, no ads)");
        return true;
    }
}
