/*
 * Changes the signed-in user's mobile number in two network steps: request an SMS code for the new
 * number, then submit the number and code to the modify-mobile endpoint. Text watchers copy both
 * input fields into mNumber and mCode on every edit, and the two buttons act only on those fields.
 * A successful code request starts a 60-second countdown on the code button, held in mTimer and
 * cancelled in onDestroy. A successful change writes the new number into the cached profile JSON
 * and finishes with RESULT_OK.
 */
package com.garbetix.lkapp.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.mine.PModifyMobile
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewPhoneActivity : BaseActivity() {
    /**
     * Copy of the number field, updated after every text change; the buttons read this field
     * rather than the EditText.
     */
    var mNumber: String = ""
    private var mCode: String = ""
    /**
     * Countdown started by the most recent successful code request; it is null until the first
     * one.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Parsed from the cached profile. checkCode needs its id, and the success path writes it back
     * with the new mobile number.
     */
    var mMineInfo: MMineInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newphone)
        val mSharedPreferencesUtils = SharedPreferencesUtils()
        val str = mSharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(str, MMineInfo::class.java)
        initToolBar(findViewById(R.id.toolbar))
        onViewClick()
        onViewListener()
    }

    override fun onDestroy() {
        // Cancelling the timer first stops later onTick and onFinish calls from touching this
        // activity's views after it is destroyed.
        mTimer?.cancel()
        super.onDestroy()
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_code).setOnClickListener {
            // Only a blank check is made here; the number is sent as typed, with no format check
            // before the request.
            if (!mNumber.isNullOrBlank()) {
                sendMsgCode(mNumber, it)
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<ImageView>(R.id.imageView_next).setOnClickListener {
            if (!mNumber.isBlank() && !mCode.isBlank()) {
                // Needs a cached profile whose id parses as a Long. A null profile or id throws at
                // !!, and a non-numeric id throws at toLong().
                checkCode(it, mMineInfo?.id!!.toLong())
            } else {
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
        findViewById<EditText>(R.id.editText_number).addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Stores the full current text, so clearing the field sets the value back to an empty
            // string.
            override fun afterTextChanged(s: Editable?) {
                mNumber = s.toString()
            }

        })
        findViewById<EditText>(R.id.editText_code).addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mCode = s.toString()
            }

        })
    }

    /**
     * The tapped button is passed to BaseObserver along with this activity.
     */
    private fun sendMsgCode(number: String, view: View) {
        val pVerifyCode = PVerifyCode("modifyMobile", number, "86")
        Logger.d(pVerifyCode)
        RetrofitClient.gClient.sendVerifyCode(pVerifyCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    // A null model starts no countdown and shows no toast.
                    if (model != null) {
                        // The caption is saved before the first tick overwrites it, so onFinish
                        // can restore it.
                        val caption = findViewById<TextView>(R.id.textView_code).text.toString()
                        // Ticks every second for 60 seconds. The count shown is whole seconds, cut
                        // down, so 59,500 ms left shows 59. The button stays unclickable until
                        // onFinish.
                        mTimer = object : CountDownTimer(60 * 1000, 1000) {
                            override fun onFinish() {
                                // Clickability and the original caption are restored here.
                                findViewById<TextView>(R.id.textView_code).isClickable = true
                                findViewById<TextView>(R.id.textView_code).text = caption
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<TextView>(R.id.textView_code).isClickable = false
                                findViewById<TextView>(R.id.textView_code).text =
                                    "剩余" + (millisUntilFinished / 1000).toString() + "秒"
                            }

                        }.start()
                        Toast.makeText(
                            this@NewPhoneActivity,
                            getString(R.string.验证码已发送),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@NewPhoneActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this, true, view))
    }

    /**
     * Sends the new number, the numeric user id and the typed code in one PModifyMobile request.
     */
    private fun checkCode(view: View, uesrid: Long) {
        val pModifyMobile = PModifyMobile("modifyMobile", mNumber, uesrid, mCode, "86")
        Logger.d(pModifyMobile)
        RetrofitClient.gClient.modifyMobile(pModifyMobile).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    // The profile update, the result and finish all run inside the permissionTake
                    // block, so none of them happen unless that block is invoked.
                    permissionTake {

                        mMineInfo?.mobile = mNumber
                        val mSharedPreferencesUtils = SharedPreferencesUtils()
                        // Saved under the same "mInfo"/"userInfo" keys read in onCreate, so any
                        // screen that reads this entry later sees the new mobile number.
                        mSharedPreferencesUtils.saveData(
                            this@NewPhoneActivity,
                            "mInfo",
                            "userInfo",
                            Gson().toJson(mMineInfo)
                        )
                        val intent = Intent()
                        // RESULT_OK with an empty Intent tells the caller the change succeeded;
                        // the new number reaches other screens through the saved profile, not
                        // through the Intent.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

                // On failure nothing is saved and the activity stays open, so the user can edit
                // the code and try again.
                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }

            }, this, true, view))
    }
}
