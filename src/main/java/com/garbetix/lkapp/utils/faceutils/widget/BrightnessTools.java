package com.garbetix.lkapp.utils.faceutils.widget;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** Screen brightness (0–255) of the system, and of one activity's window while face scanning. */
public class BrightnessTools {

    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /** Sets this activity's window brightness only; the system setting is left alone. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
