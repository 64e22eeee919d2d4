/*
 * Decides where the app goes on launch: it reads deep-link parameters from the launch intent, asks
 * the server whether ads are enabled, and shows a splash ad before moving on. The parsed type and
 * id are kept in fields and passed to MainActivity when launchApp finally runs. launchApp is
 * reached from the ad-enable response, the splash-ad callbacks and onResume, and the enableLaunch
 * flag, set by onResume and onPause, decides whether a call navigates now or waits for the next
 * resume. Navigation picks the login, profile-completion or main screen from the stored token and
 * user info.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.FrameLayout

import com.garralin.kim.KimManager
import com.garralin.kim.bean.KimUserBriefly
import com.garralin.kim.callback.AbsKimVoidCallback
import com.garralin.kim.exception.KimCommendException
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.SharedPreferencesUtils
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.tools.SLog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.mirinor.mob.AdManager
import com.mirinor.mob.utils.RequestPermission
import com.tencent.imsdk.utils.IMFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.functions.Consumer

import org.json.JSONException
import org.json.JSONObject

class GuideActivity : AppActivity<IPresenter>() {
    /**
     * While false, the next launchApp call only sets this to true and returns, so a launch asked
     * for while paused runs on the next onResume.
     */
    var enableLaunch: Boolean = false
    val handler = Handler()
    var type: String = ""
    var id: String = ""
    var avatar: String = ""
    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        RequestPermission.RequestPermissionIfNecessary(this)
        var json:String? = null
        //首次启动时重置OpenAPP状态
        try {
          val sp =  getSharedPreferences("is", Context.MODE_PRIVATE)
            val isFrist = sp.getBoolean("isfer", true)
            val editor = sp.edit()
            // The flag defaults to true, so the OpenAPP states are reset only once per install,
            // after which false is stored.
            if (isFrist) {
                UserManager.setOpenApp(OpenAPP(false,false,false))
                editor.putBoolean("isfer", false);
                editor.apply();
            }
        }catch (e :Exception){}
        // Oppo devices carry the push payload in the intent extras; other devices carry it in the
        // intent data URI.
        if (IMFunc.isBrandOppo()) {
            if (intent.extras != null) {
                json = intent.extras.toString()
            }
        } else {
            if (intent.data != null) {
                json = intent.data.toString()
            }
        }

        try {
        val contstatr = intent.getStringExtra("startMsg")
        if (contstatr != null && contstatr != "") {
            Constants.isStarMsg = true
        }
        }catch (e:NullPointerException){}

        if (!TextUtils.isEmpty(json)) {
            try {
                if (IMFunc.isBrandOppo()) {
                    val bundle = intent.extras
                    // A missing extra gives the string "null" here, which matches no case below,
                    // so type stays unusable and id stays empty.
                    type = bundle?.getString("type").toString()
                    when (type) {
                        "4" -> //type=4 动态详情
                            id = intent.extras?.getString("dynamicId").toString()
                        "6" -> id = intent.extras?.getString("videoId").toString()  //type=6 视频详情
                        //type=8 个人中心
                        "8" -> id = intent.extras?.getString("userId").toString()

                    }

            } else {
                //"?"之后的部分按JSON解析
                val pos = json!!.indexOf("?")
                var scheme = json!!.substring(0,pos)
                var params = json!!.substring(scheme.length+1,json!!.length)
                val jsonObject = JSONObject(params)
                type = jsonObject.getString("type")

                //如果有数据则打开app获取type id
                when (type) {
                    "4" -> //type=4 动态详情
                        id = jsonObject.getString("dynamicId")
                    "6" -> id = jsonObject.getString("videoId")  //type=6 视频详情
                    //type=8 个人中心
                    "8" ->{
                        id = jsonObject.getString("userId")
                        // The nickname and avatar go into shared Constants fields; they are not
                        // passed through the MainActivity intent.
                        Constants.userNakname = jsonObject.getString("nickname")
                        Constants.avatar = jsonObject.getString("avatar")
                    }
                }

            }
            } catch (e: JSONException) {
            } catch (e: StringIndexOutOfBoundsException) {
            }
        }

        //处理ad是否有效
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(UserApi::class.java)
                .adEnable().compose(RxUtils.io_main()).`as`<ObservableSubscribeProxy<BaseReseponse<Boolean>>>((AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(object : Consumer<BaseReseponse<Boolean>> {
                    override fun accept(reseponse: BaseReseponse<Boolean>) {
                        // A null flag with status 200 is stored as true, meaning ads are shown.
                        if (reseponse.status == 200) {
                            (application as BaseApplication).mShowAd = (if (reseponse.data == null) true else reseponse.data!!)
                        }
                        if (reseponse.status == 200) {
                            // The server turning ads off skips the splash ad and goes straight to
                            // launchApp.
                            if (!(reseponse.data!!)) {
                                launchApp()
                                return
                            }
                        }
                        showAd()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        // A failed request falls back to showing the ad rather than blocking the
                        // launch.
                        showAd()
                    }
                })

    }

    fun showAd() {
        // The 3000 value is handed to the ad loader as its timeout; both failure and dismissal
        // lead to launchApp, while exposure only logs.
        AdManager.loadSplashAd("YOUR_SPLASH_AD_ID", null, null, this, findViewById<FrameLayout>(R.id.fl_ad_container), null, 3000, object : AdManager.SplashAdLoadListener {
            override fun onAdFail(reason: String) {
                SLog.i("AdDebug", "ad fail ${reason}")
                launchApp()
            }


            override fun onAdDismiss() {
                launchApp()
            }

            override fun onAdExposure() {
                super.onAdExposure()
                SLog.i("AdDebug", "ad success")

            }
        })

    }

    override fun onResume() {
        super.onResume()
        // On the first resume enableLaunch is false, so this call only arms it; if a launch was
        // requested while paused, the flag is already true and this call navigates.
        launchApp()
        enableLaunch = true
    }

    override fun onPause() {
        super.onPause()
        enableLaunch = false
    }

    fun launchApp() {
        if (!enableLaunch) {
            enableLaunch = true
            return
        }
        try {
            // An empty token or no cached user sends the user to phone login.
            if (UserManager.getToken() == "" || UserManager.getUserInfo() == null) {
                startActivity(Intent(this, InputphoneActivity::class.java))
                finish()
            } else {
                // A gender value of 2 marks a profile without a gender, so sign-up info is opened
                // with "1" instead of the main screen.
                if (UserManager.getUserInfo()!!.gender == 2) {  //信息不完善, 未设置性别
                    startActivity(SignUpInfoActivity.creatIntent(this, "1"))
                    finish()
                } else {

            // type and id come from the deep-link parsing in initData and are empty when the
            // launch had no payload.
            startActivity(MainActivity.creatIntent(this, type, id))
            //登录IM
                    val mkim = KimUserBriefly()
                    mkim.userId = UserManager.getUserInfo()?.userId.toString()
                    mkim.nickname = UserManager.getUserInfo()?.nickname
                    mkim.avatar = UserManager.getUserInfo()?.avatar
                    // Builds the IM profile from the cached user and logs in with the user id; the
                    // result is only logged and does not affect navigation.
                    mkim.gender = if (UserManager.getUserInfo() == null) 0 else UserManager.getUserInfo()!!.gender
                    KimManager.getInstance().setSelfInfo(mkim)
                    KimManager.getInstance().login(mkim.userId, object : AbsKimVoidCallback() {
                        override fun onSuccess(data: Void?) {
                            SLog.i("Garralin", "kim auto login success")


                        }

                        override fun onError(error: KimCommendException) {
                            SLog.e("Garralin", "kim auto login error")
                        }
                    })
            // finish runs right after login is started, without waiting for its callback.
            finish()}}
        }catch (e:Exception){
            startActivity(Intent(this, InputphoneActivity::class.java))
            finish()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears all pending callbacks and messages on the handler so none run after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stores switchValue as a string under the "isSaveLocation" key in the "saveLocation"
     * preferences file.
     */
    private fun saveSwitchValue(switchValue: String) {
        val save = SharedPreferencesUtils()
        this@GuideActivity?.let { context ->
            val filename = "saveLocation"
            val key = "isSaveLocation"
            val value = switchValue
            save.saveData(context, filename, key, value)
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_guide
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }


}
