/*
 * Sets up the app's process-wide libraries when the process starts. onCreate runs these steps in a
 * fixed order: logging, the album picker, Baidu face tracking and its access token, Tencent IM,
 * Umeng push, then JPush. The companion object holds the static application instance and the Umeng
 * device token. Its init block also registers default SmartRefreshLayout headers and footers. A
 * video cache proxy is built on first request and then kept in a field of the application.
 */
package com.garbetix.lkapp

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import cn.jpush.android.ups.UPSRegisterCallBack
import com.baidu.aip.FaceSDKManager
import com.danikula.videocache.HttpProxyCacheServer
import com.garbetix.lkapp.View.MyFileNameGenerator
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.MediaLoader
import com.garbetix.lkapp.utils.faceutils.APIService
import com.garbetix.lkapp.utils.faceutils.Config
import com.garbetix.lkapp.utils.faceutils.exception.FaceError
import com.garbetix.lkapp.utils.faceutils.model.AccessToken
import com.garbetix.lkapp.utils.faceutils.utils.OnResultListener
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.session.SessionWrapper
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig

class MyApplication : Application() {
    /**
     * Stays null until getProxy first asks for it; from then on the same server is returned.
     */
    private var proxy: HttpProxyCacheServer? = null
    companion object {
        // 腾讯云 IM 的 SDKAppID（占位值）
        private const val SDKAPPID = 0
        /**
         * Assigned in onCreate; because it is lateinit, calling myApplication() before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MyApplication
        /**
         * Empty until Umeng reports a successful registration with a non-null token; each later
         * success overwrites it.
         */
        var mDeviceToken = ""
        /**
         * Runs once when the class is initialized, which happens before onCreate, so the default
         * refresh header and footer creators are in place for every later SmartRefreshLayout.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(
                    R.color.color_FE9C86,
                    R.color.white
                ) //全局设置主题颜色
                // The creator returns a new ClassicsHeader each time, after setting the layout's
                // primary colors.
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                //指定为经典Footer
                ClassicsFooter(context).setDrawableSize(20f)
            }
        }
        fun myApplication(): MyApplication {
            return instance
        }

        /**
         * The context must belong to this application, since its application context is cast to
         * MyApplication; the proxy is stored on that instance so later calls reuse it.
         */
        fun getProxy(context: Context): HttpProxyCacheServer {
            val app: MyApplication = context.getApplicationContext() as MyApplication
            return if (app.proxy == null) app.newProxy().also { app.proxy = it } else app.proxy!!
        }
    }

    private fun newProxy(): HttpProxyCacheServer {
        // The cache limit works out to 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), and
        // MyFileNameGenerator chooses the names of the cached files.
        return HttpProxyCacheServer.Builder(this)
            .maxCacheSize(1024 * 1024 * 1024).fileNameGenerator(MyFileNameGenerator()).build()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that later init steps and callbacks can reach the application through
        // myApplication().
        instance = this
        LocationUtil.application = this
        // The logger goes in before initUmeng, so the Logger.d calls in the Umeng register
        // callbacks already have an adapter.
        initLogger()
        initAlbum()
        initBaiduFaceSdk()
        initTencentSDK()
        initUmeng()
        initJPush()
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(true)
        // Only a non-null result with returnCode 0 is logged; any other result is ignored.
        JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", null, "",
            object : UPSRegisterCallBack {
                override fun onResult(result: TokenResult?) {
                    if (result != null && result.returnCode == 0) {
                        LogUtils.d("JPushUPSManager", "极光推送注册成功")
                    }
                }

            })
    }

    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .tag("LianKa")
            .build()
        // Each call adds another adapter, so log lines carry the "LianKa" tag and thread info.
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    private fun initAlbum() {
        val albumConfig = AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        Album.initialize(albumConfig)
    }

    /**
     * 百度人脸检测sdk
     */
    private fun initBaiduFaceSdk() {
        // The SDK is initialized with the license from Config before the face tracker is fetched
        // from it.
        FaceSDKManager.getInstance().init(
            this, Config.licenseID,
            Config.licenseFileName
        )
        val faceTracker = FaceSDKManager.getInstance().getFaceTracker(this)

        faceTracker.set_blur_thr(0.5f)
        // 设置光照阀值，图像整体亮度值小于该阀值则不进行识别
        faceTracker.set_illum_thr(40f)
        // 设置图像裁剪尺寸
        faceTracker.set_cropFaceSize(400)
        // Sets the same limit of 10 for each of the three angle thresholds.
        faceTracker.set_eulur_angle_thr(10, 10, 10)
        // 设置人脸最小阀值
        faceTracker.set_min_face_size(80)
        // 设置非人脸阀值
        faceTracker.set_notFace_thr(0.6f)
        // 设置图像质量遮挡阀值
        faceTracker.set_occlu_thr(0.5f)
        // 设置是否进行质量检测
        faceTracker.set_isCheckQuality(true)
        // 设置是否进行活体校验（通过SDK提供的活体方案）
        faceTracker.set_isVerifyLive(false)

        // The service is initialized before the group id is set and before the token request below
        // uses it.
        APIService.getInstance().init(this)
        APIService.getInstance().setGroupId(Config.groupID)
        // 获取token
        val accessTokenListener: OnResultListener<AccessToken> =
            object : OnResultListener<AccessToken> {
                // A successful token is not used here; only failures are reported, through Log.e.
                override fun onResult(result: AccessToken) {}
                override fun onError(error: FaceError) {
                    Log.e("MyApplication", "face access token request failed: $error")
                }
            }
        APIService.getInstance().initAccessTokenWithAkSk(
            accessTokenListener, this, Config.apiKey,
            Config.secretKey
        )
    }

    /**
     * 腾讯聊天SDK
     */
    private fun initTencentSDK() {
        // The TUIKit configs are replaced with a fresh SDK, face and general config, then passed
        // to TUIKit.init together with the same SDKAPPID.
        val configs = TUIKit.getConfigs()
        configs.sdkConfig = TIMSdkConfig(SDKAPPID)
        configs.customFaceConfig = CustomFaceConfig()
        configs.generalConfig = GeneralConfig()
        TUIKit.init(this, SDKAPPID, configs)

        // TIMManager is initialized a second time only in the main process, with log printing on,
        // log level 3 and a log folder under the external cache directory.
        if (SessionWrapper.isMainProcess(applicationContext)) {
            val config = TIMSdkConfig(SDKAPPID)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(externalCacheDir?.path + "/justfortest/")
            TIMManager.getInstance().init(applicationContext, config)
        }
    }

    /**
     * 友盟SDK
     */
    private fun initUmeng() {
        // UMConfigure.init has to come before PushAgent is used to register.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
        val mPushAgent = PushAgent.getInstance(this)
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                if (deviceToken != null) {
                    Logger.d("注册成功：deviceToken：-------->  $deviceToken")
                    mDeviceToken = deviceToken
                }
            }

            override fun onFailure(code: String?, message: String?) {
                // A failed registration is only logged, and mDeviceToken keeps its earlier value.
                Logger.d("注册失败：-------->  p0: $code, p1: $message")
            }

        })
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(p0: Context?, p1: UMessage?) {
                // For a custom-action notification click, the message's custom field is shown as a
                // short toast.
                Toast.makeText(p0, p1?.custom, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
