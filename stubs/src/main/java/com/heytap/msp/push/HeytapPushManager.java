// Stand-in for the OPPO push SDK (com.heytap.msp.push, not served): no OPPO push service here.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    /** Without the OPPO push service nothing registers, so no registration id is ever reported. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }
}
