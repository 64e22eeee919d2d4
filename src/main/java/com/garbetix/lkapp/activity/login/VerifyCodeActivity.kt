/*
 * Runs the second login step: it shows the phone number passed in the intent, sends the typed code
 * along with the device's ANDROID_ID, and routes the user to the next screen on success. A resend
 * link asks for a new code and then locks itself for a 60-second countdown held in mTimer, which
 * onDestroy cancels. After a successful login, the returned MMineInfo is saved as JSON and passed
 * to tencentIMLogin. That method fetches a value from the server and uses it to sign in to the
 * Tencent IM SDK. Every network call runs on the IO scheduler and reports back on the main thread
 * through BaseObserver.
 */
package com.garbetix.lkapp.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.VerificationCodeInput
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.tools.DetectActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PLogin
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_verifycode.*

class VerifyCodeActivity : BaseActivity() {

    // Phone number without a country code, read from the "number" extra. It is empty if the extra
    // is missing, and both the login and the resend requests reuse it.
    private var mNumber: String = ""
    // Countdown for the resend link. It stays null until the first successful resend and is set
    // back to null in onDestroy.
    private var mTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verifycode)
        mNumber = intent.getStringExtra("number") ?: ""
        initToolBar(toolbar)
        initView()
        onViewClick()
    }
    private fun initView() {
        // The number is shown with a fixed +86 prefix, which matches the "86" country code sent in
        // every request.
        this.textView_number.text = getString(R.string.验证码已发送至) + ": +86 $mNumber"
        this.verificationCodeInput.setOnCompleteListener(object : VerificationCodeInput.Listener{
            // Fires when the input reports that it is complete. The resend view is passed to
            // BaseObserver with the login call.
            override fun onComplete(s: String) {
                login(s, this@VerifyCodeActivity.findViewById<View>(R.id.textView_resend))
            }
        })
    }
    private fun onViewClick() {
        this.textView_resend.setOnClickListener {
            sendMsgCode(mNumber, it)
        }
    }
    private fun login(verifyCode: String, view: View) {
        // ANDROID_ID identifies the device to the server. The request also carries the "login"
        // purpose, the "Android" platform name and the "86" country code.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val platform = PLogin("login", androidId, "Android",
                mNumber, verifyCode, "86")
        RetrofitClient.gClient.login(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        t?.let {
                            it.data?.run {
                                // If isNewUser is zero, DetectActivity opens only through
                                // permissionTakeAndStorage. Any other value replaces the whole
                                // task with MainActivity, so Back cannot return to the login
                                // screens.
                                if (isNewUser == 0) {
                                    permissionTakeAndStorage {
                                        startActivity(Intent(this@VerifyCodeActivity, DetectActivity::class.java))
                                    }
                                } else {
                                    val intent = Intent(this@VerifyCodeActivity, MainActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                }
                                // Runs right after navigation is requested, whichever branch was
                                // taken. It stores the whole MMineInfo as JSON under the "mInfo"
                                // and "userInfo" arguments.
                                SharedPreferencesUtils().saveData(this@VerifyCodeActivity,"mInfo", "userInfo", Gson().toJson(this))
                                tencentIMLogin(this)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        this@VerifyCodeActivity.textView_error.visibility = View.VISIBLE
                        this@VerifyCodeActivity.textView_error.text = "* $errorMsg"
                        this@VerifyCodeActivity.verificationCodeInput.run {
                            // Turns every digit box back on so the user can type again. The child
                            // at index 5, the sixth box, also gets focus and is made focusable, so
                            // with six boxes the cursor lands on the last one.
                            for (i in 0 until childCount) {
                                this@VerifyCodeActivity.verificationCodeInput.getChildAt(i).isEnabled = true
                                if (i == 5) {
                                    this@VerifyCodeActivity.verificationCodeInput.getChildAt(i).requestFocus()
                                    this@VerifyCodeActivity.verificationCodeInput.getChildAt(i).isFocusable = true
                                    this@VerifyCodeActivity.verificationCodeInput.getChildAt(i).isFocusableInTouchMode = true
                                }
                            }
                        }
                    }
                }, this@VerifyCodeActivity, true, view))
    }

    private fun sendMsgCode(number: String, view: View) {
        val code = PVerifyCode("login", number, "86")
        Logger.d(code)
        RetrofitClient.gClient.sendVerifyCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.run {
                            Toast.makeText(this@VerifyCodeActivity, getString(R.string.验证码已发送), Toast.LENGTH_SHORT).show()
                            // Cancelling any earlier timer first stops two countdowns from writing
                            // to the label at the same time.
                            mTimer?.cancel()
                            // Counts down 60 s in 1 s steps. The link stays unclickable on every
                            // tick until onFinish makes it clickable again and restores its text.
                            mTimer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    this@VerifyCodeActivity.textView_resend.isClickable = true
                                    this@VerifyCodeActivity.textView_resend.text = getString(R.string.重新获取验证码)
                                }

                                override fun onTick(p0: Long) {
                                    this@VerifyCodeActivity.textView_resend.isClickable = false
                                    // Integer division shows whole seconds, so 59400 ms left
                                    // prints 59.
                                    this@VerifyCodeActivity.textView_resend.text = getString(R.string.剩余) + " " + p0 / 1000 + " " + getString(R.string.秒)
                                }
                            }.start()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@VerifyCodeActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this@VerifyCodeActivity, true, view))
    }

    override fun onDestroy() {
        // Stops pending ticks from touching the views of a destroyed activity.
        mTimer?.cancel()
        mTimer = null
        super.onDestroy()
    }

    fun tencentIMLogin(mMineInfo: MMineInfo) {
        // The id is turned into a Long for the server request but goes to TIMManager unchanged as
        // the IM identifier.
        RetrofitClient.gClient.tencentIMLogin(mMineInfo.id.toLong(),  mMineInfo.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {
                            it.data?.run {
                                // The returned data is used as the user signature for
                                // TIMManager.login. Both success and failure are only logged.
                                TIMManager.getInstance().login(mMineInfo.id, this, object : TIMCallBack {
                                    override fun onError(code: Int, desc: String?) {
                                        Logger.d("腾讯IM登录失败, errCode = $code, errInfo = $desc")
                                    }

                                    override fun onSuccess() {
                                        Logger.d("腾讯IM登录成功")
                                    }
                                })

                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // A failure here is only logged and does not undo the app login, which has
                        // already finished.
                        Logger.d(errorMsg)
                    }
                }, this@VerifyCodeActivity, false, null))
    }
}
