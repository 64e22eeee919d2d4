/*
 * A started, unbound service that downloads an APK from the URL in its start intent, shows
 * progress, then installs the file. onStartCommand fills the shared downInfo with the URL and a
 * save path, then starts the download. The listener callbacks update the notification, post
 * progress events, install the file, and stop the service.
 */
package com.garbetix.lkapp.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.model.eventbus.MDownLoadApk
import com.garbetix.lkapp.utils.ApkUtils
import com.garbetix.lkapp.utils.NotificationBarUtil
import com.garbetix.lkapp.utils.NotificationHelper
import com.garbetix.lkapp.utils.StorageUtils
import com.garbetix.lkapp.utils.httpdownload.DownInfo
import com.garbetix.lkapp.utils.httpdownload.HttpDownManager
import com.garbetix.lkapp.utils.httpdownload.HttpProgressOnNextListener
import java.io.File
import org.greenrobot.eventbus.EventBus

class DownloadService : Service() {
    /**
     * Last percentage shown. It starts at 0, so a first report of 0% is skipped.
     */
    private var oldProgress = 0
    private var downInfo: DownInfo? = null
    private var notificationHelper: NotificationHelper? = null

    override fun onCreate() {
        super.onCreate()
        downInfo = DownInfo()
        //初始化通知显示帮助类
        notificationHelper = NotificationHelper(this)

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val downloadUrl = intent.getStringExtra(Constants.APK_DOWNLOAD_URL)
        downInfo!!.url = downloadUrl
        val path = StorageUtils.getExternalCacheCustomDirectory(this)
        val file = File(path, downloadUrl!!.substring(downloadUrl.lastIndexOf(
                "/") + 1, downloadUrl.length))
        downInfo!!.savePath = file.absolutePath
        downLoadFile()
        // If the process is killed, the system restarts the service with the same intent, which
        // starts the download again.
        return START_REDELIVER_INTENT
    }

    private fun downLoadFile() {
        HttpDownManager.getInstance().startDown(downInfo, object : HttpProgressOnNextListener<DownInfo>() {
            override fun onNext(downInfo: DownInfo) {
                NotificationBarUtil.setNotificationBarVisibility(this@DownloadService, false)
                val apkFile = File(downInfo.savePath)

                ApkUtils.installAPk(this@DownloadService, apkFile)
            }

            override fun onComplete() {
                notificationHelper!!.cancel()//取消通知
                this@DownloadService.stopSelf()
            }


            override fun updateProgress(readLength: Long, countLength: Long) {
                // Integer percent, e.g. 512 of 2048 bytes gives 25. A countLength of 0 throws an
                // ArithmeticException.
                val progress = (readLength * 100 / countLength).toInt()
                if (progress != oldProgress) {//除重复进度
                    notificationHelper!!.updateProgress(progress)
                    // Only changed values that are multiples of 5 go to EventBus subscribers, e.g.
                    // 25 posts an event but 26 does not.
                    if (progress % 5 == 0) {
                        EventBus.getDefault().post(MDownLoadApk(progress))
                    }
                }
                oldProgress = progress
            }

            // Shows the error text, removes the notification and stops the service, so no install
            // is attempted.
            override fun onError(e: Throwable) {
                Toast.makeText(this@DownloadService, e.message, Toast.LENGTH_SHORT).show()
                notificationHelper!!.cancel()//取消通知
                this@DownloadService.stopSelf()
            }
        })
    }


}
