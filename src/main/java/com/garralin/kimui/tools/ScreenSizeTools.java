package com.garralin.kimui.tools;

import android.content.Context;

/**
 * Sizes from the display metrics of the given context.
 */
public class ScreenSizeTools {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
