// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served): registration answers as on a device with no push service.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {
    /** The code a registration reports when no push service is reachable. */
    static final int NO_SERVICE = -1;

    public static void registerToken(Context context, String appKey, String appSecret, String appId,
            UPSRegisterCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult(NO_SERVICE));
        }
    }
}
