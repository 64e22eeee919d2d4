package com.garbetix.lkapp.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/** The download notification with its progress bar. */
class NotificationHelper(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val builder: NotificationCompat.Builder

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW))
        }
        builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("正在下载新版本")
            .setOnlyAlertOnce(true)
            .setOngoing(true)
    }

    fun updateProgress(progress: Int) {
        builder.setProgress(100, progress, false).setContentText("$progress%")
        manager.notify(ID, builder.build())
    }

    fun cancel() {
        manager.cancel(ID)
    }

    companion object {
        private const val CHANNEL = "download"
        private const val ID = 1001
    }
}
