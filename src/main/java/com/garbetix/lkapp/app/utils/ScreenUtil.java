package com.garbetix.lkapp.app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size in pixels and dp to pixels (with the system's display metrics when no context is given).
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize() {
        android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getPxByDp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
