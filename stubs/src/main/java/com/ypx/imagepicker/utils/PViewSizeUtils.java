// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): dp to px.
package com.ypx.imagepicker.utils;

import android.content.Context;

public final class PViewSizeUtils {
    private PViewSizeUtils() {
    }

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
