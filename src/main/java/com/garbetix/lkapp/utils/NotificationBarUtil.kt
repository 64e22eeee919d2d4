package com.garbetix.lkapp.utils

import android.annotation.SuppressLint
import android.content.Context

/** Opens or closes the status-bar panel (hidden StatusBarManager API; does nothing where it is absent). */
object NotificationBarUtil {
    @SuppressLint("WrongConstant")
    fun setNotificationBarVisibility(context: Context, visible: Boolean) {
        try {
            val service = context.getSystemService("statusbar") ?: return
            val method = service.javaClass.getMethod(if (visible) "expandNotificationsPanel" else "collapsePanels")
            method.invoke(service)
        } catch (e: Exception) {
            LogUtils.d("NotificationBarUtil", e.toString())
        }
    }
}
