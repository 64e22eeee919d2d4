/*
 * A started and bound Android service that downloads an APK from the URL in its start intent into
 * a custom external cache directory, then hands the file to ApkUtils for installation. onCreate
 * makes the DownInfo and NotificationHelper that onStartCommand and the download callbacks share.
 * onStartCommand fills in the URL and save path, then starts HttpDownManager. The listener
 * callbacks update the notification, report progress to a client bound through MsgBinder, and stop
 * the service on completion or error.
 */
package com.garbetix.lkapp.app.view

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ApkUtils
import com.garbetix.lkapp.app.utils.DownInfo
import com.garbetix.lkapp.app.utils.HttpDownManager
import com.garbetix.lkapp.app.utils.HttpProgressOnNextListener
import com.garbetix.lkapp.app.utils.NotificationBarUtil
import com.garbetix.lkapp.app.utils.NotificationHelper
import com.garbetix.lkapp.app.utils.StorageUtils

import java.io.File

class DownloadService : Service() {

    private var downInfo: DownInfo? = null
    private var notificationHelper: NotificationHelper? = null
    var onDownProgressListener: OnDownProgressListener? = null
    /**
     * Last whole percent seen, so the notification is touched only when the percent changes.
     */
    private var oldProgress: Int = 0

    override fun onCreate() {
        super.onCreate()
        downInfo = DownInfo()
        notificationHelper = NotificationHelper(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val downloadUrl = intent.getStringExtra(Constants.APK_DOWNLOAD_URL)
        downInfo!!.url = downloadUrl
        val externalCache = StorageUtils.getExternalCacheCustomDirectory(this)
        // Save under the last path segment of the URL
        val file = File(externalCache, downloadUrl!!.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length))
        downInfo!!.savePath = file.absolutePath
        downLoadFile()
        // If the process is killed, the system redelivers this same intent, so the download
        // restarts with the same URL.
        return START_REDELIVER_INTENT
    }

    private fun downLoadFile() {
        HttpDownManager.getInstance().apply {
            startDown(downInfo, object : HttpProgressOnNextListener<DownInfo>() {
                override fun onNext(downInfo: DownInfo) {
                    NotificationBarUtil.setNotificationBarVisibility(this@DownloadService, false)
                    //安装APK
                    ApkUtils.installAPk(this@DownloadService, File(downInfo.savePath))
                }
                override fun onComplete() {
                    notificationHelper!!.cancel()
                    stopSelf()
                }

                override fun updateProgress(readLength: Long, countLength: Long) {
                    // Integer percent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                    val progress = (readLength * 100 / countLength).toInt()

                    if (progress != oldProgress) {
                        notificationHelper!!.updateProgress(progress)
                        // Each change updates the notification, but the listener and log only get
                        // multiples of five, such as 5, 10 and 15.
                        if (progress % 5 == 0) {
                            onDownProgressListener?.onProgress(progress)
                            Log.i("MDownLoadApk", progress.toString())
                        }
                    }
                    oldProgress = progress
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(this@DownloadService, e.message, Toast.LENGTH_SHORT).show()
                    notificationHelper!!.cancel()
                    stopSelf()
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        // Each bind gets a new binder that returns this service, so a client can call
        // setOnProgressListener on it directly.
        return MsgBinder()
    }

    fun setOnProgressListener(onProgressListener: OnDownProgressListener) {
        onDownProgressListener = onProgressListener
    }

    inner class MsgBinder : Binder() {
        val service: DownloadService
            get() = this@DownloadService
    }

    interface OnDownProgressListener {
        fun onProgress(progress: Int)
    }

}
