/*
 * Shows one replaceable download notification. The constructor makes sure the channel exists, each
 * updateProgress call rebuilds the notification under a fixed id, and cancel removes it by that
 * same id.
 */
package com.garbetix.lkapp.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The download's progress notification.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, and creating an existing channel again is
            // harmless; low importance keeps the notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Expects a percentage from 0 to 100, since the bar's maximum is 100: 42 shows "42%" and a bar
     * at 42 of 100.
     */
    public void updateProgress(int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("正在下载新版本")
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true);
        // The fixed id makes each call replace the previous notification instead of adding
        // another; setOnlyAlertOnce stops repeated updates from alerting again.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
