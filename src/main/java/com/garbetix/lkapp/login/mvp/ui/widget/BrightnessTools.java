/*
 * Static helpers with no state: the read goes through Settings.System, while the write changes
 * only this window's layout params, so the system-wide setting is left as it was.
 */
package com.garbetix.lkapp.login.mvp.ui.widget;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen brightness (0-255): read from the system, set for this activity's window.
 */
public final class BrightnessTools {

    private BrightnessTools() {
    }

    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // When the setting does not exist, full brightness (255) is reported instead of an
            // error.
            return 255;
        }
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window wants a float fraction, and 255f keeps the division in floating point, so 128
        // becomes about 0.502 instead of the integer result 0.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
