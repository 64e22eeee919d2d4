/*
 * Shows short or long toasts through the application context from BaseApplication, so no Activity
 * is needed or held.
 */
package com.garbetix.lkapp.app.utils;

import android.widget.Toast;

import com.garbetix.lkapp.app.base.BaseApplication;

/**
 * Toasts on the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        // As with any Toast.makeText, this must run on a thread with a Looper, normally the main
        // thread.
        Toast.makeText(BaseApplication.Companion.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.Companion.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
