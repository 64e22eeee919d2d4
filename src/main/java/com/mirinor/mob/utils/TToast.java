package com.mirinor.mob.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts from the ad library, shown with the application context given to init. Call
 * show on the main thread.
 */
public class TToast {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (appContext == null) {
            Log.w("TToast", msg);
            return;
        }
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
