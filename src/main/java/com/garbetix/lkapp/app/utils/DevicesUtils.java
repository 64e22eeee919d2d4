package com.garbetix.lkapp.app.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts sent with requests and used for layout.
 */
public final class DevicesUtils {

    private DevicesUtils() {
    }

    /**
     * The distribution channel of this build.
     */
    public static String getChannel() {
        return "official";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
