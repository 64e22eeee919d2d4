// Stand-in for Tencent GDT (com.qq.e, not served): init succeeds; there is no ad service behind it.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith appId=" + appId + " (stand-in, no ads)");
        return true;
    }
}
