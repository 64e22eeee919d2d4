/*
 * Settings screen that shows the app version and current cache size, and wires each option row to
 * a screen or an action. Signing out clears the session and the local database, then returns to
 * phone input. Cache clearing runs on an AsyncTask that shows and hides a loading dialog through a
 * main-thread Handler and then refreshes the size label. Tapping the version row asks the
 * presenter for update info. The isUpdate callback shows UpdateVersionPop, whose download action
 * opens a progress dialog and hands a DownInfo to HttpDownManager, installing the APK once it
 * arrives.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.ApkUtils
import com.garbetix.lkapp.app.utils.DownInfo
import com.garbetix.lkapp.app.utils.HttpDownManager
import com.garbetix.lkapp.app.utils.HttpProgressOnNextListener
import com.garbetix.lkapp.app.utils.MDownLoadApk
import com.garbetix.lkapp.app.utils.StorageUtils
import com.garbetix.lkapp.app.view.UpdateVersionPop
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.di.component.DaggerSettingComponent
import com.garbetix.lkapp.user.di.module.SettingModule
import com.garbetix.lkapp.user.mvp.contract.SettingContract
import com.garbetix.lkapp.user.mvp.presenter.SettingPresenter
import com.garbetix.lkapp.video.cache.CacheUtil
import com.garbetix.lkapp.app.UserManager
import com.garralin.kim.database.KimDatabaseManager
import com.garralin.kim.tools.ThreadManager
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DeviceUtils

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : AppActivity<SettingPresenter>(), SettingContract.View {
    /**
     * Holds the upgrade field of the most recent Update passed to isUpdate; it stays null until an
     * update check has answered.
     */
    private var isForceUpdate: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerSettingComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .settingModule(SettingModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting
    }

    /**
     * Runs after initView has set the layout, so the findViewById lookups here and in initClick
     * can resolve their views.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("设置")
        val version_text = findViewById<TextView>(R.id.version_text)
        version_text.text = "V" + DeviceUtils.getVersionName(this)
        val cacheTxt = findViewById<TextView>(R.id.cache_txt)
        cacheTxt.text = CacheUtil.getTotalCacheSize(BaseApplication.getInstance()!!)
        initClick()
    }

    private fun initClick() {
        findViewById<TextView>(R.id.tv_sign_out).setOnClickListener {
            TipDialog.showDialog(this@SettingActivity, "确定退出登录", "", object : TipDialog.onClickListener{
                override fun start() {
                    // Session sign-out happens first. The database wipe is queued on the IO
                    // executor and is not awaited, so the login screen may open before the wipe
                    // finishes.
                    UserManager.signOut()
                    ThreadManager.getInstance().ioExecutor.execute {
                        val dataManager =
                            KimDatabaseManager.getInstance(this@SettingActivity)
                        dataManager.deleteAllData()
                    }
                    // Finishes every tracked activity except InputphoneActivity, including this
                    // one, so back navigation cannot return to signed-in screens.
                    val appManager = AppManager.getAppManager()
                    for (activity in appManager.activityList) {
                        if (activity is InputphoneActivity) {
                            continue
                        }
                        activity.finish()
                    }
                    startActivity(Intent(this@SettingActivity, InputphoneActivity::class.java))
                    TipDialog.disDaialog()
                }

                override fun cancle() {
                    TipDialog.disDaialog()
                }

            })
        }
        findViewById<TextView>(R.id.tv_msg).setOnClickListener{
            actionStart(NotificationActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_hit_list).setOnClickListener{
            actionStart(HitListActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_deal).setOnClickListener{
            actionStart(UserDealActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener{
            actionStart(FeedBackActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            clearCache()
        }
        // The presenter's answer comes back through isUpdate below; mPresenter is expected to be
        // injected by setupActivityComponent.
        findViewById<LinearLayout>(R.id.tv_version).setOnClickListener {
            mPresenter!!.isUpdate()
        }
        findViewById<TextView>(R.id.face_setting).setOnClickListener {
            actionStart(FaceSettingActivity::class.java)
        }
        findViewById<TextView>(R.id.privaty_setting).setOnClickListener {
            actionStart(PrivatySettingActivity::class.java)
        }
    }

    /**
     * Message 0 is sent from the background thread before deletion starts, and message 1 from
     * onPostExecute after it ends. The handler turns these into show and hide calls on the main
     * thread.
     */
    private fun clearCache() {
        object : AsyncTask<Void, Void, Void>() {
            private var failed = false

            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    handler.sendEmptyMessage(0)
                    deleteCache()
                } catch (e: Exception) {
                    // Any exception from deleteCache is recorded here instead of crashing, so
                    // onPostExecute can report failure.
                    failed = true
                    e.printStackTrace()
                }
                return null
            }

            /**
             * Runs on the main thread, so the label can be refreshed with the recomputed size
             * directly.
             */
            override fun onPostExecute(aVoid: Void?) {//执行完
                handler.sendEmptyMessage(1)
                try {
                    toastShort(if (failed) "清除失败" else "清除成功")
                    findViewById<TextView>(R.id.cache_txt).text = CacheUtil.getTotalCacheSize(BaseApplication.getInstance()!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.execute()
    }

    private fun deleteCache() {
        CacheUtil.clearAllCache(this)
    }



    /**
     * The Handler is created with no looper argument, so it binds to the thread that builds the
     * activity, which is the main thread. Messages sent from doInBackground are therefore handled
     * on the UI thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> if (dialog != null) {//显示加载框
                    dialog!!.show()
                }
                1 -> if (dialog != null) {//隐藏加载框
                    if (dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Keeps the popup in pop so its dismiss listener and later calls can reach it. While the popup
     * is visible the window is dimmed to 0.3 alpha, and dismissing it restores 1.0.
     */
    override fun isUpdate(data: Update) {
        Log.d("获取版本更新",data.toString())
        isForceUpdate = data.upgrade
        this!!.pop = UpdateVersionPop(this, data, object : UpdateVersionPop.onStartDownload {
            /**
             * 开始下载
             */
            override fun startDown() {
                // The dialog must exist before downloading starts, because updateProgress writes
                // to pgbar_down, which showDownLoadDialog assigns.
                showDownLoadDialog()
                DownLoadApk(data.linkUrl!!)
            }
        })
        pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        this@SettingActivity!!.runOnUiThread(Runnable {
            pop?.showPopupWindow(findViewById<LinearLayout>(R.id.layout_view))
            backgroundAlpha(0.3f)
        })
        this.pop?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                backgroundAlpha(1.0f)

            }

        })
    }

    var pop: UpdateVersionPop? = null
    var downInfo: DownInfo? = null
    /**
     * Builds the download task and stores it in downInfo, which downLoadFile reads. The file goes
     * in the app's custom external cache directory, named after the last URL segment.
     */
    fun DownLoadApk(downUrl: String) {
        downInfo = DownInfo()
        downInfo!!.url = downUrl
        val externalCacheCustomDirectory = StorageUtils.getExternalCacheCustomDirectory(this)
        // For example, "a/b/app.apk" yields "app.apk". A URL with no slash gives lastIndexOf -1,
        // so the start index is 0 and the whole string is used.
        val fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length)
        val saveFile = File(externalCacheCustomDirectory, fileName)
        downInfo!!.savePath = saveFile.absolutePath
        downLoadFile()
    }

    /**
     * Percentage from the previous progress callback, used to skip repeated values.
     */
    private var oldProgress = 0
    fun downLoadFile() { //这个downInfo是个下载任务相关属性的封装类
        HttpDownManager.getInstance()
            .startDown(
                downInfo,
                object : HttpProgressOnNextListener<DownInfo>() {
                    // Called with the finished task. The saved file is handed to the installer,
                    // then the download dialog is closed and cleared.
                    override fun onNext(t: DownInfo) {
                        ApkUtils.installAPk(this@SettingActivity, File(t.savePath))
                        if (mDialog != null) {
                            if (mDialog!!.isShowing) {
                                mDialog!!.dismiss()
                                mDialog = null
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        toastShort(e.message ?: e.toString())
                    }

                    override fun onComplete() {
                    }

                    // Multiplying before dividing keeps precision in Long. For example, 450 of
                    // 1500 bytes gives 45000 / 1500 = 30, and 30 is a multiple of 3, so the bar
                    // moves. Only changed percentages divisible by 3 reach the bar, which limits
                    // UI updates.
                    override fun updateProgress(readLength: Long, countLength: Long) {
                        val progress =
                            (readLength * 100 / countLength).toInt()
                        if (progress != oldProgress) {
                            if (progress % 3 == 0) {
                                pgbar_down!!.progress = progress //设置下载程度
                                Log.i(
                                    "MDownLoadApk",
                                    progress.toString() + ""
                                ) //实时获取进度
                            }
                        }
                        oldProgress = progress
                    }
                }
            )
    }

    var mDialog: Dialog? = null
    var pgbar_down: ProgressBar? = null

    /**
     * 显示下载框
     */
    fun showDownLoadDialog() {
        // Shows the dialog before setting its content and layout params, then sizes it to wrap its
        // height and take 80% of the display width. For example, a 1080 px wide display gives 864
        // px. Finally it keeps a reference to the dialog's progress bar, scaled to 0–100.
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.download_dialog, null) as LinearLayout
        mDialog =
            Dialog(this, R.style.AlertDialogStyle)
        mDialog!!.show()
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.window!!.setContentView(layout)
        mDialog!!.window!!.setGravity(Gravity.CENTER)
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val lp = mDialog!!.window!!.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = (display.width * 0.8).toInt()
        mDialog!!.window!!.attributes = lp
        pgbar_down = layout.findViewById(R.id.pgbar_down)
        pgbar_down!!.max = 100
    }

    /*改变背景透明度*/
    fun backgroundAlpha(bgAlpha: Float) {
        // Alpha ranges from 0.0 (transparent) to 1.0 (opaque). isUpdate uses 0.3 to dim the screen
        // behind the popup and 1.0 to restore it.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        if (window != null) window.attributes = lp
    }


    var pd2: ProgressDialog? = null

    /**
     * EventBus delivers MDownLoadApk on the main thread. The first non-null event only creates and
     * shows pd2. Later events parse progress as an integer string, apply it, and dismiss pd2 once
     * it reaches 100 or more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(e: MDownLoadApk?) {
        if (e != null) {
            if (pd2 == null) {
                pd2 = ProgressDialog(this)
                pd2!!.max = 100
                pd2!!.setTitle("版本更新")
                pd2!!.setMessage("文件加载中,请稍后...")
                pd2!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                pd2!!.isIndeterminate = false
                pd2!!.show()
            } else {
                pd2!!.progress = Integer.parseInt(e.progress)
                if (Integer.parseInt(e.progress) >= 100) {
                    pd2!!.dismiss()
                }
            }
        }
    }
    var builder: AlertDialog.Builder? = null
    var dialog: Dialog? = null

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }


}
