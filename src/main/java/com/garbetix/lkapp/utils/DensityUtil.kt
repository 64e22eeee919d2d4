package com.garbetix.lkapp.utils

import android.content.Context

/** dp to pixels. */
object DensityUtil {
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
