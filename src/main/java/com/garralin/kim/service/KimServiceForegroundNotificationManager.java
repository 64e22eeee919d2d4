/*
 * Builds and refreshes the service's single ongoing notification under a fixed id and channel.
 * createForegroundNotification creates the channel on API 26 and later, then sets the icon, title
 * and text. Each is taken from the given info when set, and otherwise from fallbacks: the
 * configured default icon, the app's own icon and label, or a bundled launcher icon. KimService
 * uses it for startForeground, and both KimService and ServerHandler call notifyNotification to
 * replace the notification after a config arrives.
 */
package com.garralin.kim.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.garralin.kim.R;
import com.garralin.kim.bean.KimForegroundNotificationInfo;

public class KimServiceForegroundNotificationManager {
    /**
     * startForeground and notify share this id, so each notify replaces the foreground
     * notification instead of adding another.
     */
    public static final int KIM_SERVICE_NOTIFICATION_ID = 0x1;
    public static final String KIM_SERVICE_NOTIFICATION_CHANNEL_ID = "KIM_SERVER";
    public static final String KIM_SERVICE_NAME = "KIM_SERVER";

    private static volatile KimServiceForegroundNotificationManager sInstance;
    private final Context mContext;

    /**
     * Keeps the context from the first call for the life of the process and ignores later
     * arguments, so callers pass an application context.
     */
    public static KimServiceForegroundNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (KimServiceForegroundNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new KimServiceForegroundNotificationManager(context);
                }
            }
        }
        return sInstance;
    }

    private KimServiceForegroundNotificationManager(Context context) {
        mContext = context;
    }

    public Notification createForegroundNotification(KimForegroundNotificationInfo info) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = mContext.getSystemService(NotificationManager.class);
            // On API 26 and later a notification must be posted to an existing channel; creating a
            // channel again with the same id does not duplicate it.
            NotificationChannel channel = new NotificationChannel(KIM_SERVICE_NOTIFICATION_CHANNEL_ID, KIM_SERVICE_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(mContext, channel.getId());
        } else {
            builder = new Notification.Builder(mContext);
        }

        builder.setSmallIcon(getNotificationSmallIconRes(info));
        builder.setContentTitle(getNotificationTitle(info));
        builder.setContentText(getNotificationContent(info));

        return builder.build();
    }

    public NotificationManager getNotificationManager() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(KIM_SERVICE_NOTIFICATION_CHANNEL_ID, KIM_SERVICE_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }

        return nm;
    }

    public int getNotificationSmallIconRes(KimForegroundNotificationInfo info) {
        // A zero iconRes is filled from the configured default, which writes into the caller's
        // info object.
        if (info != null && info.iconRes == 0 && KimServiceManager.getInstance().getKimServiceConfig() != null
                && KimServiceManager.getInstance().getKimServiceConfig().getKimForegroundNotificationInfoDefault() != null) {
            info.iconRes = KimServiceManager.getInstance().getKimServiceConfig().getKimForegroundNotificationInfoDefault().iconRes;
        }

        if (info != null) {
            try {
                // Loading the drawable checks the id. An id that does not resolve, such as 0 when
                // the default has no icon either, throws and falls back to the app icon, and then
                // to the bundled launcher icon.
                ContextCompat.getDrawable(mContext, info.iconRes);
                return info.iconRes;
            } catch (Exception e) {
                try {
                    PackageManager pm = mContext.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                    return packageInfo.applicationInfo.icon;
                } catch (PackageManager.NameNotFoundException e1) {
                    return R.mipmap.kim_ic_launcher_round;
                }
            }
        }
        // With no info at all, the bundled icon is used directly, not the app icon.
        return R.mipmap.kim_ic_launcher_round;
    }

    public CharSequence getNotificationTitle(KimForegroundNotificationInfo info) {
        if (info != null && info.title != null) {
            return info.title;
        }

        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // Without a title the app label is shown, or an empty title if the package lookup
            // fails.
            return pm.getApplicationLabel(packageInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public CharSequence getNotificationContent(KimForegroundNotificationInfo info) {
        if (info != null && info.content != null) {
            return info.content;
        }

        // For example, with no content and an app label of Demo, the text reads Demo running.
        return String.format("%s running", getNotificationTitle(info));
    }

    public void notifyNotification(KimForegroundNotificationInfo info) {
        // A null info leaves the current notification unchanged.
        if (info != null) {
            getNotificationManager().notify(KIM_SERVICE_NOTIFICATION_ID, createForegroundNotification(info));
        }
    }
}
