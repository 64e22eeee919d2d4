// Stand-in for the Baidu Mobads SDK (com.baidu.mobads, not served): setting the app id succeeds; there is no ad service behind it.
package com.baidu.mobads;

import android.content.Context;
import android.util.Log;

public class AdView {
    public static void setAppSid(Context context, String appSid) {
        Log.i("AdView", "setAppSid " + appSid + " (stand-in, no ads)");
    }
}
