/*
 * Converts density-independent sizes to pixels with the context's display metrics, and reads the
 * screen width in pixels from the same metrics.
 */
package com.garbetix.lkapp.app.utils;

import android.content.Context;

/**
 * dp to pixels and the screen width.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
