/*
 * Thin wrapper over android.util.Log in which info messages are written only while the public
 * static sEnable flag is true.
 */
package com.garbetix.lkapp.tools;

import android.util.Log;

public class SLog {

    /**
     * Public and mutable, so any code can switch info logging off at runtime.
     */
    public static boolean sEnable = true;

    public static void i(String tag, String msg) {
        if (sEnable)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sEnable)
            Log.i(tag, msg, tr);
    }

    /**
     * Error logging ignores sEnable and always goes through to Log.e.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(
            String tag,
            String msg,
            Throwable tr
    ) {
        Log.e(tag, msg, tr);
    }
}
