// Stand-in for Umeng's common SDK (com.umeng.umsdk:common is served, but its classes fail bytecode verification under Robolectric): set-up is accepted, nothing is reported.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
