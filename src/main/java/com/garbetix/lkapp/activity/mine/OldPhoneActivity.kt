/*
 * Verifies the user's current phone number by SMS before moving on to the new-number screen. The
 * number arrives as the "number" intent extra and is shown masked. Tapping the code text requests
 * an SMS, and on success a 60-second CountDownTimer, kept in mCountDownTimer, disables that text
 * and shows the seconds left. A TextWatcher copies the typed code into mCode, and the next button
 * sends number and code for checking. A successful check starts NewPhoneActivity for result with
 * request 1000, and a RESULT_OK reply to that request closes this screen as well.
 */
package com.garbetix.lkapp.activity.mine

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
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.message.PCheckOldCode
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OldPhoneActivity : BaseActivity() {
    /**
     * Set only from the intent extra and never edited here, so it stays blank when the extra is
     * missing.
     */
    private var mNumber = ""
    private var mCode = ""
    /**
     * Holds the one running resend countdown so that a new send and onDestroy can cancel it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oldphone)
        mNumber = intent.getStringExtra("number") ?: ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        val textNumber = findViewById<TextView>(R.id.textView_number)
        // Assumes at least 11 characters, because substring(7, 11) throws on anything shorter; for
        // example, "13812345678" becomes "138****5678", and characters past index 10 are dropped.
        textNumber.text = mNumber.substring(0, 3) + "****" + mNumber.substring(7, 11)
        onViewClick()
        onViewListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("onActivityResult>>$requestCode")
        // Request 1000 is the one checkCode uses to start NewPhoneActivity, so a successful change
        // there also closes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                finish()
            }
        }

    }

    override fun onDestroy() {
        // Stops pending ticks so that they no longer update views of a destroyed activity.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroy()
    }

    private fun onViewClick() {
        val textCode = findViewById<TextView>(R.id.textView_code)
        textCode.setOnClickListener {
            if (mNumber.isNotBlank()) {
                sendMsgCode(mNumber,it)
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            }

        }

        val imageNext = findViewById<ImageView>(R.id.imageView_next)
        imageNext.setOnClickListener {
            // Both values must be non-blank before anything is sent; otherwise a toast names what
            // is missing.
            if (mNumber.isNotBlank()&&mCode.isNotBlank()){
                checkCode(it)
            }else{
                if (mNumber.isBlank()) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                } else if (mCode.isBlank()) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private fun onViewListener() {
        val editText = findViewById<EditText>(R.id.editText_code)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so mCode always matches the field's current text when
                // checkCode reads it.
                mCode = s.toString()
            }

        })
    }

    private fun sendMsgCode(number: String,view: View) {
        val pCode = PVerifyCode("reset", number, "86")
        Logger.d(pCode)
        RetrofitClient.gClient.sendVerifyCode(pCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<String>>(
                object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {
                            // A 60000 ms timer with 1000 ms ticks, so the label shows whole
                            // seconds left, for example 59999 / 1000 = 59, and the text becomes
                            // tappable again only in onFinish.
                            val countDownTimer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    findViewById<TextView>(R.id.textView_code).isClickable = true
                                    findViewById<TextView>(R.id.textView_code).text =
                                        getString(R.string.重新获取验证码)
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    findViewById<TextView>(R.id.textView_code).isClickable = false
                                    findViewById<TextView>(R.id.textView_code).text =
                                        "剩余${millisUntilFinished / 1000}秒"
                                }
                            }
                            // Cancelling the earlier timer first keeps a second send from leaving
                            // two timers writing to the same label.
                            mCountDownTimer?.cancel()
                            mCountDownTimer = countDownTimer
                            countDownTimer.start()
                            Toast.makeText(
                                this@OldPhoneActivity,
                                getString(R.string.验证码已发送),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@OldPhoneActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                },
                this,
                true,
                view
            ))
    }

    private fun checkCode(view: View) {
        // Sends the current mNumber and mCode, so the code checked is whatever the field held at
        // the moment of the tap.
        val pCheckOldCode = PCheckOldCode("reset", mNumber, mCode, "86")
        Logger.d(pCheckOldCode)
        RetrofitClient.gClient.checkSmsCode(pCheckOldCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<String>>(
                object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        // After a successful check, the next screen is opened through
                        // permissionTake with request code 1000, which onActivityResult matches.
                        permissionTake {
                            startActivityForResult(
                                Intent(
                                    this@OldPhoneActivity,
                                    NewPhoneActivity::class.java
                                ), 1000
                            )
                        }

                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                    }

                },
                this,
                true,
                view
            ))
    }
}
