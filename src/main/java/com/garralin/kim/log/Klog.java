/*
 * Wraps android.util.Log so that info-level calls are written only while the static sEnable flag
 * is true. Both error-level overloads log unconditionally.
 */
package com.garralin.kim.log;

import android.util.Log;

public class Klog {
    public static boolean sEnable = true;

    public static void i(String tag, String msg) {
        if (sEnable) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (sEnable) {
            Log.i(tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
