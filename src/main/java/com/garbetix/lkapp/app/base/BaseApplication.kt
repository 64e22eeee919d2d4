/*
 * Application subclass that, when the process starts, sets up the app's third-party services:
 * instant messaging with vendor push, a face-detection SDK and its access-token request,
 * preferences, analytics and social sharing, crash reporting, an uncaught-exception reporter and
 * ads. The companion object keeps the application context and instance in static fields that
 * onCreate fills first, so reads before onCreate return null. Lifecycle callbacks count started
 * activities and clear MessageManager.mlist once none are visible. The init block registers
 * SmartRefreshLayout defaults during construction, before onCreate runs.
 */
package com.garbetix.lkapp.app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.baidu.aip.FaceSDKManager
import com.garralin.kim.KimManager
import com.heytap.msp.push.HeytapPushManager
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hms.push.HmsMessaging
import com.garbetix.lkapp.app.Cache.PrefsHelper
import com.garbetix.lkapp.app.MessageManager
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.login.mvp.eneity.AccessToken
import com.garbetix.lkapp.login.mvp.utils.APIService
import com.garbetix.lkapp.login.mvp.utils.Config
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.login.mvp.utils.FaceError
import com.garbetix.lkapp.login.mvp.utils.OnResultListener
import com.mirinor.mob.AdManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.session.SessionWrapper
import com.tencent.imsdk.utils.IMFunc
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

class BaseApplication : com.jess.arms.base.BaseApplication() {
    companion object{

        /**
         * JvmName renames the generated getter so it does not clash on the JVM with the explicit
         * getContext() function declared below; the same applies to instance.
         */
        @get:JvmName("context")
        var context: Context? = null
        @get:JvmName("instance")
        var instance: com.jess.arms.base.BaseApplication? = null

        fun getContext() = context
        fun getInstance() = instance

        fun init(context: Context) {
            // Keeps the application context, not the argument, so passing an Activity never pins
            // that Activity in this static field.
            BaseApplication.context = context.applicationContext
        }
    }


    override fun onCreate() {
        super.onCreate()
        // Both statics are set before any other setup because later steps, such as initUmeng, read
        // the companion context and would otherwise get null.
        instance=this
        init(this)
        initIM()

        KimManager.getInstance().initialize(this, null)
        KimManager.getInstance().setLogEnable(true)
        initBaiduFaceSdk()
        //轻量级sp存储初始化
        PrefsHelper.init(this)
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // Started and stopped calls pair up, so the count is the number of started
                // activities. Moving from A to B gives A started (1), B started (2), A stopped
                // (1), so it only reaches zero when the app leaves the foreground.
                mActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                mActivityCount--
                if (mActivityCount == 0) {
                    Log.i("BaseApplication", "APP进入后台")
                    // On entering the background, the pending message list in MessageManager is
                    // emptied.
                    if (MessageManager.mlist!=null|| MessageManager.mlist.size>0){
                        MessageManager.mlist.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
        initUmeng()
        CrashReport.initCrashReport(applicationContext, Api.BUGLY, true)
        // With no logged-in user the id stays blank, and setUserId is still called with it.
        val userInfo = UserManager.userInfo
        var id=""
        if (userInfo!=null){
            id = userInfo.userId.toString()
        }
        CrashReport.setUserId(this, id)


        // 捕获未处理异常并上报
        Cockroach.install { _, e ->
            Handler(Looper.getMainLooper()).post{
                // Failures in reporting, such as no current activity, fall back to reporting
                // directly here. This keeps the crash handler from throwing again.
                kotlin.runCatching {
                    val instance = AppManager.getInstance()!!
                    // The handler already posts to the main looper, so runOnUiThread runs the
                    // report at once. If AppManager has no instance, the !! throws and the
                    // onFailure branch reports instead.
                    instance.currentActivity().runOnUiThread { CrashReport.postCatchedException(e) }
                    e.printStackTrace()
                }.onFailure {
                    e.printStackTrace()
                    // Wrapped again so a failure while reporting cannot throw out of the exception
                    // handler.
                    kotlin.runCatching { CrashReport.postCatchedException(e) }
                }
            }
        }
        AdManager.init(this,"YOUR_AD_APP_ID")
    }

    var mShowAd=true

    /**
     * Starts at zero from the constructor even though it is declared after onCreate. Only the
     * lifecycle callbacks change it.
     */
    var mActivityCount=0





//    smartrefreshlayout刷新
    init {
        // Runs when the Application object is constructed, so the defaults are in place before any
        // refresh layout is inflated: header title 14sp and time 10sp, footer title 14sp.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).setTextSizeTitle(14f)
                    .setTextSizeTime(10f)
        }
        //设置全局的Footer构造器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setTextSizeTitle(14f)
        }
    }


//友盟初始化
    fun initUmeng(){
        // Depends on the companion context that init(this) set earlier in onCreate.
        UMConfigure.init(context, Api.UMENGID, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")
    }
    //云通信
    private fun initIM() {
        // The configs are filled in before TUIKit.init so that init reads the SDK, face and
        // general settings set here.
        val configs = TUIKit.getConfigs()
        configs.sdkConfig = TIMSdkConfig(Api.SDKAPPID)
        configs.customFaceConfig = CustomFaceConfig()
        configs.generalConfig = GeneralConfig()
        // IM and vendor push start only in the main process. Any other process of the app skips
        // both.
        if (SessionWrapper.isMainProcess(applicationContext)) {
            val timeMillis = System.currentTimeMillis()
            TUIKit.init(this, Api.SDKAPPID, configs)
            // Prints how long TUIKit.init took, in milliseconds, to standard output.
            println(">>>>>>>>>>>>>>>>>>" + (System.currentTimeMillis() - timeMillis))
            //厂商推送
            if (IMFunc.isBrandXiaoMi()) {
                // 小米离线推送
                MiPushClient.registerPush(this, Constants.XM_PUSH_APPID, Constants.XM_PUSH_APPKEY)
            } else  if (IMFunc.isBrandHuawei()) {
                // 华为离线推送
                HmsMessaging.getInstance(this)
                    .turnOnPush()
                    .addOnCompleteListener(OnCompleteListener<Void?> { task ->
                        if (task.isSuccessful) {
                            // The listener runs asynchronously after turnOnPush completes. Success
                            // and failure are only logged.
                            Log.i("BaseApplication", "huawei turnOnPush Complete")
                        } else {
                            Log.i("BaseApplication",
                                "huawei turnOnPush failed: ret=" + task.exception.message)
                        }
                    })
            } else if (IMFunc.isBrandVivo()) {
                // VIVO离线推送
                PushClient.getInstance(applicationContext).initialize()
            } else if (IMFunc.isBrandOppo()) {
                // OPPO离线推送
                HeytapPushManager.init(this, true)
            }
        }
    }

    private fun initBaiduFaceSdk(){
        // The SDK must be initialised before getFaceTracker is called on it.
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName)
        val instance = FaceSDKManager.getInstance()
        val faceTracker = instance.getFaceTracker(this)
        // 模糊度阈值
        faceTracker.set_blur_thr(0.5f)
        // 光照阈值
        faceTracker.set_illum_thr(40.0f)
        // 裁剪人脸大小
        faceTracker.set_cropFaceSize(600)
        // 人脸角度阈值
        faceTracker.set_eulur_angle_thr(10, 10, 10)
        // 最小检测人脸大小
        faceTracker.set_min_face_size(80)
        // 人脸置信度阈值
        faceTracker.set_notFace_thr(0.6f)
        // 人脸遮挡阈值
        faceTracker.set_occlu_thr(0.5f)
        faceTracker.set_isCheckQuality(false) //关闭质量检测
        faceTracker.set_isVerifyLive(false) //关闭活体检测
        // APIService is initialised and given its group id before the token request.
        APIService.getInstance().init(this)
        APIService.getInstance().setGroupId(Config.groupID)
        APIService.getInstance().initAccessTokenWithAkSk(object :OnResultListener<AccessToken> {
                override fun onResult(result: AccessToken?) {
                    // The token arrives asynchronously, so DetectDataUtil.accessToke is not set
                    // until this callback runs. A null result stores null.
                    DetectDataUtil.accessToke = result?.accessToken
                }

                override fun onError(error: FaceError?) {
                    // On failure the error is only logged, and accessToke keeps whatever value it
                    // had.
                    Log.e("BaseApplication", "face access token request failed: $error")
                }

            }, this, Config.apiKey, Config.secretKey)

    }
}
