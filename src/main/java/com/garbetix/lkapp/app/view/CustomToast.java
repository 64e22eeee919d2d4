/*
 * Builds a toast on the application context and centres it; the caller still has to call show().
 */
package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toast: the message centred on the screen.
 */
public final class CustomToast {

    private CustomToast() {
    }

    public static Toast makeCustomText(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        // Zero offsets keep the toast at the exact centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
