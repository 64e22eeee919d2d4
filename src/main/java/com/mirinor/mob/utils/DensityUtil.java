package com.mirinor.mob.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels for the context's screen density, rounded.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
