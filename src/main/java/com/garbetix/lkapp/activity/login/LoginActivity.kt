/*
 * Runs the second login step: it takes a phone number handed over in the launching Intent, shows a
 * code-entry view, and starts a 60-second resend countdown. Two click handlers use the shared
 * mNumber and mIsChecked: one requests a new code, the other submits the entered code to log in. A
 * successful login routes the user on, saves the returned user info as JSON, fetches a signature
 * for Tencent IM login and sets a JPush alias. onCreate must run initView before onViewClick and
 * onListener because the handlers rely on the views and timer it prepares, and onDestroy cancels
 * whichever timer countDownTimer currently holds.
 */
package com.garbetix.lkapp.activity.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.tools.WebActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PLogin
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import com.garbetix.lkapp.utils.tencentIM.Constants
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import cn.jpush.android.api.JPushInterface
import com.ypx.imagepicker.activity.PickerActivityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*
import kotlin.text.isBlank

class LoginActivity : BaseActivity() {
    private var phoneCode: PhoneCode? = null
    private var mNumber = ""
    /**
     * Starts as agreed and changes only through the checkbox listener; both click handlers refuse
     * to proceed while it is false.
     */
    private var mIsChecked = true
    /**
     * Reassigned each time a code is sent successfully, so onDestroy only cancels the most
     * recently started timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        LocationUtil.close()
        // Registers this screen with PickerActivityManager, whose clear() is called once a
        // returning user has been sent to MainActivity.
        PickerActivityManager.addActivity(this)
        setStatusBarTransparent()
        // SYSTEM_UI_FLAG_LOW_PROFILE dims the system bars, and it is applied only on API 23 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        // A missing extra becomes an empty string, and a blank mNumber blocks both the resend and
        // the login actions.
        mNumber = intent?.getStringExtra("number") ?: ""
        initToolBar(toolbar)
        toolbar.setNavigationIcon(R.mipmap.ic_white_back)
        initView()
        onViewClick()
        onListener()
    }

    private fun initView() {
        textViewNumber.text = "已发送4位验证码至 $mNumber"
        phoneCode = findViewById<PhoneCode?>(R.id.PhoneCode)
        phoneCode!!.showSoftInput()
        // Runs for 60 s with one tick per second, and integer division shows whole seconds left:
        // for example, 59 999 ms displays 59.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.isClickable = false
                tv_get_code.text = "${getString(R.string.剩余)} ${millisUntilFinished / 1000} ${getString(R.string.秒)}"
                tv_get_code.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.colorFFFFFF))
                // Assigning flags replaces every paint flag, which clears anti-aliasing, so the
                // next line turns anti-aliasing back on.
                tv_get_code.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                tv_get_code.paint.isAntiAlias = true
            }

            override fun onFinish() {
                //如果计时器正常结束，则执行此代码
                tv_get_code.isClickable = true
                tv_get_code.text = getString(R.string.重新获取验证码)
            }
        }.start()

        // Indexes count characters in this 11-character string: 2 to 6 covers 用户协议 and 7 to 11
        // covers 隐私政策, with end exclusive.
        var strBuilder = SpannableString("同意用户协议和隐私政策")
        strBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#6EECD8")),
            2,
            6,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Tapping the 用户协议 range requests agreement tag 2, and updateDrawState sets its own link
        // color and removes the default underline.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //响应点击事件的
                getUserAgreement(this@LoginActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }

        strBuilder.setSpan(clickableSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        strBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#6EECD8")),
            7,
            11,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Tapping the 隐私政策 range requests tag 1, which getUserAgreement titles as the privacy
        // policy.
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //响应点击事件的
                getUserAgreement(this@LoginActivity, 1)

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }
        strBuilder.setSpan(clickableSpan2, 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        checkBox_agreement.text = strBuilder
        // ClickableSpan only receives taps when the TextView uses a LinkMovementMethod.
        checkBox_agreement.movementMethod = LinkMovementMethod()
    }

    //监听点击事件
    private fun onViewClick() {
        // Checks run in order: blank number, then agreement not accepted, then blank code, and
        // each failure shows a toast instead of calling login.
        btnNext.setOnClickListener { v: View? ->
            BaseUtils().hidKeyBoard(v!!)
            //判断输入验证码是否正确
            if (mNumber.isBlank() || !mIsChecked) {
                if (mNumber.isBlank())
                    Toast.makeText(this@LoginActivity, getString(R.string.请输入手机号), Toast.LENGTH_SHORT).show()
                else if (!mIsChecked)
                    Toast.makeText(this@LoginActivity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
            } else if (phoneCode?.code.toString().isBlank()) {
                Toast.makeText(this@LoginActivity, "请输入正确验证码", Toast.LENGTH_SHORT).show()
            } else {
                // The code is taken from PhoneCode, and the et_code view is passed only so
                // BaseObserver receives it.
                login(phoneCode?.code.toString(), findViewById(R.id.et_code))
            }

        }

        // Shares the number and agreement checks with the login button, but it reports failures in
        // the inline login_error text rather than as a toast.
        tv_get_code.setOnClickListener { v: View? ->
            BaseUtils().hidKeyBoard(v!!)
            //获取验证码
            if (mNumber.isBlank() || !mIsChecked) {

                if (mNumber.isBlank()) {
                    this@LoginActivity.login_error.visibility = View.VISIBLE
                    this@LoginActivity.login_error.text = "* ${getString(R.string.请输入手机号)}"
                } else if (!mIsChecked) {
                    this@LoginActivity.login_error.visibility = View.VISIBLE
                    this@LoginActivity.login_error.text = "* 请先同意用户协议和隐私政策"
                }
            } else {
                sendMsgCode(mNumber, v)
            }

        }
    }

    private fun onListener() {
        // Keeps mIsChecked in step with the checkbox so the click handlers can read it without
        // touching the view.
        checkBox_agreement.setOnCheckedChangeListener { _, isChecked ->
            mIsChecked = isChecked
        }
    }

    //发送验证码
    private fun sendMsgCode(number: String, view: View) {
        // The request carries the "login" scene string, the number and the "86" code, and the same
        // "login" and "86" values are sent again in PLogin.
        val verifyCode = PVerifyCode("login", number, "86")
        Logger.d(verifyCode)
        RetrofitClient.gClient.sendVerifyCode(
            verifyCode
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            BaseObserver(
                object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        // A null response body skips both the toast and the new countdown.
                        t?.let {
                            Toast.makeText(this@LoginActivity, this@LoginActivity.getString(R.string.验证码已发送), Toast.LENGTH_SHORT)
                                .show()
                            // Starts a fresh 60-second countdown that disables the resend label
                            // until onFinish makes it clickable again.
                            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_get_code.isClickable = false
                                    tv_get_code.text = "${getString(R.string.剩余)} ${millisUntilFinished / 1000} ${getString(R.string.秒)}"
                                    tv_get_code.setTextColor(
                                        ContextCompat.getColor(
                                            this@LoginActivity,
                                            R.color.colorFFFFFF
                                        )
                                    )
                                    tv_get_code.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                    tv_get_code.paint.isAntiAlias = true
                                }

                                override fun onFinish() {
                                    //如果计时器正常结束，则执行此代码
                                    tv_get_code.isClickable = true
                                    tv_get_code.text = getString(R.string.重新获取验证码)
                                }
                            }.start()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this, true, view
            )
        )
    }

    //登录
    private fun login(verifyCode: String, view: View) {

        // Identifies the device by Settings.Secure.ANDROID_ID, with the platform given as
        // "Android", alongside the number and entered code.
        val login = PLogin("login",
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            "Android",
            mNumber,
            verifyCode,
            "86"
        )
        // The request is only built here, and nothing is sent until the subscribe call at the end
        // of this method.
        val mServiceCall = RetrofitClient.gClient.login(
            login
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val callBack = object : ResponseCallBack<BaseModel<MMineInfo>> {
            override fun onSuccess(t: BaseModel<MMineInfo>?) {
                // A response without data does nothing further: no navigation, no saved user info,
                // no IM login and no alias.
                t?.data?.let {
                    if (it.isNewUser == 0) {//是新用户去设置头像和昵称
                        // The set-up navigation is passed as a lambda to permissionTakeAndStorage
                        // rather than being started directly.
                        permissionTakeAndStorage {
                            LoginUtil.loginToSetUser(
                                this@LoginActivity
                            )
                        }
                    } else {//不是就跳转首页
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        this@LoginActivity.startActivity(intent)
                        PickerActivityManager.clear()
                    }

                    // Runs for both new and returning users, storing the whole MMineInfo as JSON
                    // under file "mInfo" and key "userInfo".
                    SharedPreferencesUtils().saveData(this@LoginActivity, "mInfo", "userInfo", Gson().toJson(it))
                    tencentIMLogin(it)
                    //设置别名
                    JPushInterface.setAlias(
                        this@LoginActivity,
                        Constants.SEQUENCE,
                        it.id
                    )
                }
            }

            override fun onFail(errorMsg: String) {
                ToastUtil.toastShortMessage(errorMsg)
            }
        }
        // Subscribing sends the login request, and the result is passed to callBack on the main
        // thread.
        mServiceCall.subscribe(BaseObserver(callBack, this, true, view))
    }

    //腾讯IM登录
    fun tencentIMLogin(mMineInfo: MMineInfo) {
        // Asks the app server for an IM signature using the user id and token, and then logs in to
        // Tencent IM with that signature as the second argument.
        RetrofitClient.gClient.tencentIMLogin(
            mMineInfo.id.toLong(),
            mMineInfo.token
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            BaseObserver(
                object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.data?.let {
                            TIMManager.getInstance()
                                .login(mMineInfo.id, it, object : TIMCallBack {
                                    // IM login errors are only logged, so the app login flow
                                    // carries on whether or not IM login succeeds.
                                    override fun onError(p0: Int, p1: String?) {
                                        Logger.d("腾讯IM登录失败, errCode = $p0, errInfo = $p1")
                                    }

                                    override fun onSuccess() {
                                        Logger.d("腾讯IM登录成功")
                                    }
                                })
                        }
                    }

                    // A failure to get the signature is only logged, and no IM login is attempted.
                    override fun onFail(errorMsg: String) {
                        Logger.d(errorMsg)
                    }

                }, this, false, null
            )
        )
    }

    /**
     * Fetches the document URL for the given tag, then opens WebActivity with "title" and "url"
     * extras: tag 1 gets the privacy-policy title and any other tag gets the user-agreement title.
     */
    private fun getUserAgreement(context: Context, tag: Int) {
        RetrofitClient.gClient.getUserAgreement(tag).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        LogUtils.d("获取隐私协议", "${t?.data}")
                        val intent = Intent(this@LoginActivity, WebActivity::class.java)
                        if (tag == 1) {
                            intent.putExtra("title", getString(R.string.隐私政策))
                        } else {
                            intent.putExtra("title", getString(R.string.用户协议))
                        }
                        // t?.data may be null, in which case WebActivity receives a null url
                        // extra.
                        intent.putExtra("url", t?.data)
                        this@LoginActivity.startActivity(intent)

                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, context, true, null
                )
            )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Stopping the timer here stops onTick and onFinish from updating tv_get_code after the
        // activity is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
