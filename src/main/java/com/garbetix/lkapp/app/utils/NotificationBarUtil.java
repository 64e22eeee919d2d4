package com.garbetix.lkapp.app.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Expands or collapses the notification shade (through the status bar service; nothing where the system
 * refuses).
 */
public final class NotificationBarUtil {

    private NotificationBarUtil() {
    }

    public static void setNotificationBarVisibility(Context context, boolean visible) {
        try {
            Object service = context.getSystemService("statusbar");
            if (service == null) {
                return;
            }
            Method method = service.getClass().getMethod(visible ? "expandNotificationsPanel" : "collapsePanels");
            method.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
