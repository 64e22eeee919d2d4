/*
 * Runs a phone-number login by SMS code. On start it reads the phone number and a "code" extra
 * from the intent bundle, shows them joined in tv_phone_login and asks the server for an SMS code.
 * When the PhoneCode input reports a full code, it posts an auth request. A success status stores
 * the access token and calls the presenter's getUserInfo, and the contract callbacks toHome and
 * toEdit then dismiss the dialog and leave for the main or sign-up screen. The resend countdown
 * and the auth request are kept as Disposable fields so onDestroy can cancel both.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.KeyboardListener
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.di.component.DaggerLoginComponent
import com.garbetix.lkapp.login.di.module.LoginModule
import com.garbetix.lkapp.login.mvp.contract.LoginContract
import com.garbetix.lkapp.login.mvp.eneity.AuthData
import com.garbetix.lkapp.login.mvp.eneity.LoginBean
import com.garbetix.lkapp.login.mvp.eneity.SmsCodeData
import com.garbetix.lkapp.login.mvp.presenter.LoginPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.CacheUtils
import com.jess.arms.utils.ArmsUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppActivity<LoginPresenter>(), LoginContract.View {
    // Builds the Dagger login component with this activity passed to LoginModule, then injects it;
    // this injection is what fills mPresenter, which is used after a successful auth.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(LoginModule(this))
                .build()
                .inject(this)
    }

    // Returns this screen's layout id; the synthetic view references such as PhoneCode,
    // btn_sure_login and tv_get_code resolve against it.
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_login 
    }
    override fun initData(savedInstanceState: Bundle?) {
        // The keyboard is requested through a 100 ms posted delay, so it runs after initData has
        // returned rather than inside it.
        Handler().postDelayed({
            PhoneCode.showSoftInput()
        },100)
        initClicker()
        // phoneNum is read once here and reused by both the SMS request and the auth body, while
        // the "code" extra is read again at each use. For example, code "+1" and phone "5550100"
        // display as "+15550100".
        phoneNum = intent.getBundleExtra(Constants.key_activity_intent_bundle)?.getString("phone")
        tv_phone_login.text= intent.getBundleExtra(Constants.key_activity_intent_bundle)?.getString("code")!! + phoneNum
        // An SMS code is requested as soon as the screen opens, without waiting for a tap on
        // tv_get_code.
        getSmsCode()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with a longer 500 ms delay, because onPause hides the keyboard.
        Handler().postDelayed({
            PhoneCode.showSoftInput()
        },500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it stops updating tv_get_code, and cancels any auth request
        // still in flight; either field is null if that request never subscribed, hence the safe
        // calls.
        countDown?.dispose()
        authRequest?.dispose()
        Handler().postDelayed({
            PhoneCode.hideSoftInput()
        },100)
    }

    override fun onPause() {
        super.onPause()
        // onPause already runs on the main thread, so the block runs at once, but the hiding
        // itself still waits 100 ms on the posted handler.
        runOnUiThread {
            Handler().postDelayed({
                KeyboardListener.hideKeyBoard(this,PhoneCode)
                PhoneCode.hideSoftInput()
            },100)
        }
    }
    private fun initClicker()
    {
        // onSucess receives the complete code, and onInput fires on edits; together they toggle
        // the confirm button.
        PhoneCode.setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSucess(codes: String) {

                KeyboardListener.hideKeyBoard(this@LoginActivity,PhoneCode)
                Handler().postDelayed(({
                    PhoneCode.hideSoftInput()

                }),100)

                // Enabling the button only changes its state and look here; the auth request below
                // starts straight from the completed input, without waiting for a tap.
                btn_sure_login.isClickable=true
                btn_sure_login.background=getDrawable(R.drawable.shape_r24_ff7132)
                authCode = codes

               // The loading dialog shown here is closed in onNext, in onError, or by toHome or
               // toEdit.
               ProgressDialog.showLoading(this@LoginActivity)
                // The body combines the phone, the entered code and the "code" extra; the request
                // runs on the io scheduler and delivers results on the main thread.
                ArmsUtils.obtainAppComponentFromContext(this@LoginActivity).repositoryManager().obtainRetrofitService(LoginApi::class.java)
                        .auth(RepositoryManager.createBody(
                                AuthData(phoneNum!!,authCode!!,intent.getBundleExtra(Constants.key_activity_intent_bundle)?.getString("code")!!))
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                object : Observer<BaseReseponse<LoginBean>>
                                {
                                    override fun onComplete() {

                                    }

                                    override fun onSubscribe(d: Disposable) {
                                        // Stored so onDestroy can dispose it; each new full code
                                        // entry overwrites the field with the latest request.
                                        authRequest = d
                                    }
                                    override fun onNext(response: BaseReseponse<LoginBean>) {
                                        this@LoginActivity.runOnUiThread{
                                            ProgressDialog.dismiss()
                                        }
                                        // Only a status equal to Api.httpSuccessCode counts as a
                                        // login. Any other status shows the server's msg and keeps
                                        // the screen open, so the code can be entered again.
                                        if (response.status == Api.httpSuccessCode)
                                        {
                                            // The token is stored before getUserInfo is called,
                                            // and the "key_is_open_nearby" cache entry is reset to
                                            // "0" on every successful login.
                                            UserManager.setToken(response.data?.token?.access_token!!)

                                            CacheUtils.get(this@LoginActivity).put("key_is_open_nearby","0")

                                             // This class does not navigate after login itself; it
                                             // only supplies toHome and toEdit through the view
                                             // contract.
                                             mPresenter?.getUserInfo()
                                             }
                                           else{
                                            showMessage(response.msg!!)

                                        }

                                    }
                                    // The dialog is dismissed and a failure message is shown to the user.
                                    override fun onError(e: Throwable) {
                                        ProgressDialog.dismiss()
                                        e.printStackTrace()
                                        toastShort("登录失败，请重试")

                                    }

                                }
                        )
            }

            override fun onInput() {
                // Any edit disables the button and restores the faded background until onSucess
                // fires again.
                btn_sure_login.isClickable=false
                btn_sure_login.background=getDrawable(R.drawable.shape_r24_ff7132_26)
            }
        })
    btn_sure_login.setOnClickListener {  }
      // The button starts disabled until the first complete code arrives.
      btn_sure_login.isClickable=false

        // Manual resend: while a countdown runs, its onSubscribe has made this view non-clickable,
        // so taps are ignored.
        tv_get_code.setOnClickListener{
                getSmsCode()
        }
    }

    // authCode is set only from onSucess, and phoneNum only from initData.
    var phoneNum:String?=null
    var authCode :String?=null
    private var countDown: Disposable? = null
    private var authRequest: Disposable? = null

    private fun getSmsCode() {
        val getSmsCode =SmsCodeData(intent.getBundleExtra(Constants.key_activity_intent_bundle)?.getString("code")!!,phoneNum.toString())
        // Unlike the auth call, this request's Disposable is not kept, so onDestroy can cancel
        // only the countdown it starts.
        ArmsUtils.obtainAppComponentFromContext(this@LoginActivity).repositoryManager()
                .obtainRetrofitService(LoginApi::class.java)
                .getSmsCode(RepositoryManager.createBody(getSmsCode))
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        // A non-success status shows the failure toast and starts no countdown, so
                        // tv_get_code stays clickable.
                        if (t.status == Api.httpSuccessCode) {
                            toastShort("发送成功")
                            // 60-second countdown before the code can be requested again
                            RxUtils.countDown(60).compose(RxUtils.io_main())
                                    .subscribe(object : Observer<Int> {
                                        override fun onComplete() {
                                            tv_get_code.isClickable = true
                                            tv_get_code.text = "重新获取验证码"
                                        }

                                        override fun onSubscribe(d: Disposable) {
                                            // Kept for onDestroy; a later successful request
                                            // overwrites it with the newer countdown.
                                            countDown = d
                                            tv_get_code.isClickable = false
                                        }

                                        override fun onNext(t: Int) {
                                            // For example, t = 42 puts 42 inside the brackets of
                                            // the label.
                                            tv_get_code.text = "重新获取(" + t + "秒)"

                                        }

                                        override fun onError(e: Throwable) {
                                            showMessage(e.message!!)
                                        }
                                    })
                        }
                        else {
                            toastShort("发送失败，请重试")

                        }
                    }

                    // Network errors show a failure message; no countdown starts, so tv_get_code
                    // stays clickable.
                    override fun onError(e: Throwable) {
                        toastShort("发送失败，请重试")
                    }
                })
    }

    // Dismisses the dialog opened in onSucess, opens MainActivity and finishes, so Back does not
    // return to this login screen.
    override fun toHome() {
        ProgressDialog.dismiss()
        actionStart(MainActivity::class.java)
        finish()
    }

    // Works like toHome, but opens SignUpInfoActivity with the argument "2".
    override fun toEdit() {
        ProgressDialog.dismiss()
        startActivity(SignUpInfoActivity.creatIntent(this,"2"))

        finish()
    }
    override fun showLoading() {
        ProgressDialog.showLoading(this)
    }

    override fun hideLoading() {
        ProgressDialog.dismiss()
    }

    // Server messages go through ToastUtils.showLong, while the fixed local notices use
    // toastShort.
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }
}
