package com.garbetix.lkapp.app.base

import android.os.Build
import android.view.View
import android.view.Window

/**
 * Status bar look.
 */
object StatusBarUtil {

    /**
     * Dark status bar icons on a light background (from Android 6).
     */
    fun setStatusBarLightMode(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
