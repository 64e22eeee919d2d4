/*
 * Collects a phone number and an SMS code from two text fields, asks the server to send a code and
 * then to check it, and on success opens VerificationActivity with the number. Text watchers copy
 * each field into mNumber and mCode, and the click handlers read only those fields. Both requests
 * run on the io scheduler and report back on the main thread through BaseObserver and
 * ResponseCallBack. After a successful send, a 60-second CountDownTimer locks the send label, and
 * onDestroy cancels that timer.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.VerificationActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.message.PCheckOldCode
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgetActivity : BaseActivity() {

    /**
     * Kept equal to the number field by the watcher in onViewListener. It starts empty, so both
     * buttons show a toast until something is typed.
     */
    var mNumber = ""
    private var mCode = ""
    /**
     * Replaced on each successful send and held here so onDestroy can cancel it.
     */
    private var mTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        findViewById<Toolbar>(R.id.toolbar).also {
            initToolBar(it)
        }
        onViewClick()
        onViewListener()
    }

    override fun onDestroy() {
        // A CountDownTimer keeps ticking until it is cancelled, so this stops it from writing to
        // the label after the screen is gone.
        mTimer?.cancel()
        super.onDestroy()
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_code).setOnClickListener { view ->
            if (mNumber.isNotBlank()) {
                sendMsgCode(mNumber, view)
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<ImageView>(R.id.imageView_next).setOnClickListener { view ->
            if (mNumber.isNotBlank() && mCode.isNotBlank()) {
                checkCode(view)
            } else if (mNumber.isBlank()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            } else if (mCode.isBlank()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onViewListener() {
        val text = findViewById<EditText>(R.id.editText_number)
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the click handlers always see the current text without
                // reading the EditText.
                mNumber = s.toString()
            }
        })
        findViewById<EditText>(R.id.editText_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mCode = s.toString()
            }
        })
    }

    private fun sendMsgCode(number: String, view: View) {
        // Asks for a code with the type "reset" and the country code "86". The same two values are
        // sent again in checkCode.
        val code = PVerifyCode("reset", number, "86")
        Logger.d(code)
        // Subscribing on io and observing on the main thread lets the callbacks below change views
        // directly.
        RetrofitClient.gClient.sendVerifyCode(code).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver<BaseModel<String>>(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            if (t != null) {
                                // Saves the label text before the timer overwrites it, so onFinish
                                // can put it back.
                                val sendText = findViewById<TextView>(R.id.textView_code).text
                                // Lock the send button and show the remaining seconds until resend is allowed
                                mTimer = object : CountDownTimer(60 * 1000, 1000) {
                                    override fun onFinish() {
                                        // Makes the label clickable again, which allows a new
                                        // send.
                                        findViewById<TextView>(R.id.textView_code).isClickable = true
                                        findViewById<TextView>(R.id.textView_code).text = sendText
                                    }
                                    // p0 is the remaining time in milliseconds, and integer
                                    // division rounds it down. For example, 59,400 ms shows as 59
                                    // seconds.
                                    override fun onTick(p0: Long) {
                                        // The label is set unclickable on every tick, so taps are
                                        // ignored while the countdown runs.
                                        findViewById<TextView>(R.id.textView_code).isClickable = false
                                        findViewById<TextView>(R.id.textView_code).text = "剩余" + p0 / 1000 + "秒"
                                    }
                                }.start()
                                Toast.makeText(
                                    this@ForgetActivity,
                                    getString(R.string.验证码已发送),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        override fun onFail(errorMsg: String) {
                            // Shows the error text passed by BaseObserver as it is.
                            Toast.makeText(this@ForgetActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, this, true, view
                ))
    }

    private fun checkCode(view: View) {
        // Sends the number and code as they were typed, with the same type and country code used
        // for the send.
        val code = PCheckOldCode("reset", mNumber, mCode, "86")
        Logger.d(code)
        RetrofitClient.gClient.checkSmsCode(code).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver<BaseModel<String>>(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            // Navigation runs only inside the block given to permissionTake, which
                            // is defined in BaseActivity.
                            permissionTake {
                                startActivity(Intent(this@ForgetActivity, VerificationActivity::class.java).apply {
                                    // VerificationActivity reads the number under the key
                                    // "number". finish() then removes this screen, so pressing
                                    // back does not return here.
                                    putExtra("number", mNumber)
                                })
                                finish()
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(this@ForgetActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, this, true, view
                ))
    }
}
