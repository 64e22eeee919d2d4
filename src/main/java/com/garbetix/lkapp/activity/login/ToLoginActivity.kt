/*
 * Shows the screen where the user enters a phone number to request a login verification code. The
 * get-code button, or the keyboard send action, checks the number and the agreement box, then
 * posts the request; on success it opens LoginActivity with the number. A TextWatcher copies the
 * typed text into mNumber and the checkbox copies its state into mIsChecked; the click listener
 * reads both. While the screen is started, a Timer posts a message every 5 seconds to a
 * main-thread Handler that cycles the background through three images, and onStop cancels that
 * Timer.
 */
package com.garbetix.lkapp.activity.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.WebActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.orhanobut.logger.Logger
import com.ypx.imagepicker.activity.PickerActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_to_login.*

import java.util.Timer
import java.util.TimerTask

@SuppressLint("Registered")
class ToLoginActivity : BaseActivity() {

    @SuppressLint("HandlerLeak")

    private var mNumber: String = ""
    /**
     * Starts true and changes only when the checkbox reports a change, so sending is allowed until
     * the user unchecks the box.
     */
    private var mIsChecked: Boolean = true
    /**
     * Created anew in each onStart and handed to the timer created there.
     */
    private var task: TimerTask? = null
    var handler: Handler? = null
    /**
     * Index into the background image list, from 0 to 2. It is not reset in onStart, so the cycle
     * resumes where it stopped after a restart.
     */
    var count: Int = 0

    /**
     * Set in onStart and set to null in onStop, so only one timer runs while the screen is
     * started.
     */
    private var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_login)
        PickerActivityManager.addActivity(this)
        onListener()
        initView()
        setStatusBarTransparent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        tv_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                BaseUtils().hidKeyBoard(v)
                // Sends only when the number is exactly 11 characters, has non-whitespace content
                // and the agreement is checked. The length counts any characters, not just digits.
                if (mNumber.isNotBlank() && mIsChecked && mNumber.length == 11) {
                    sendMsgCode(mNumber, v)
                } else if (mNumber.isNotBlank() && mNumber.length == 11) {
                    if (!mIsChecked) {
                        Toast.makeText(this@ToLoginActivity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Reached for a blank number or any length other than 11, whatever the
                    // checkbox state.
                    Toast.makeText(this@ToLoginActivity, getString(R.string.请输入手机号), Toast.LENGTH_SHORT).show()
                }
            }

        })

        //启动一个线程来完成转场动画
        Thread(object : Runnable {
            override fun run() {
                val alphaAnimation = AnimationUtils.loadAnimation(this@ToLoginActivity, R.anim.bg_login_scale)
                findViewById<ImageView>(R.id.img_login_bg).startAnimation(alphaAnimation)
            }
        }).start()

        // Only a change fires this listener, so the box's first state in the layout does not reach
        // mIsChecked.
        checkBox_agreements.setOnCheckedChangeListener { buttonView, isChecked ->
            mIsChecked = isChecked
        }

    }

    private fun initView() {
        var str = tv_login_notice.text.toString()
        val ss = SpannableString(str)
        // Enlarges the first two characters of the notice, so the notice text must be at least 2
        // characters long or setSpan throws.
        ss.setSpan(RelativeSizeSpan(1.3f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_login_notice.movementMethod = LinkMovementMethod.getInstance()
        tv_login_notice.text = ss

        str = getString(R.string.agree)
        val s2 = SpannableString(str)
        // Colours characters 9 to 12 of the agreement string, since the end index 13 is exclusive.
        // The clickable span below covers the same range and opens the user agreement page.
        s2.setSpan(ForegroundColorSpan(Color.parseColor("#8BF0E0")), 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        s2.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#8BF0E0")
                ds.isUnderlineText = true
            }
            override fun onClick(widget: View) {
                val intent = Intent(this@ToLoginActivity, WebActivity::class.java)
                intent.putExtra("title", getString(R.string.用户协议))
                // The page is resolved against the build's server URL.
                intent.putExtra("url", BuildConfig.server_url + "agrement.html")//用户协议链接
                startActivity(intent)
            }

        }, 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Covers from index 14 to the end of the string; for a 20-character string that is
        // characters 14 to 19. This part opens the privacy page at the bare server URL.
        s2.setSpan(ForegroundColorSpan(Color.parseColor("#8BF0E0")), 14, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        s2.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#8BF0E0")
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@ToLoginActivity, WebActivity::class.java)
                intent.putExtra("title", getString(R.string.隐私政策))
                intent.putExtra("url", BuildConfig.server_url)
                startActivity(intent)
            }

        }, 14, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        tv_agree.movementMethod = LinkMovementMethod.getInstance()
        tv_agree.text = s2
    }


    private fun onListener() {
        editText_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(edi: Editable?) {
                // Runs on every edit, so mNumber always holds the full current text. The button's
                // background switches between the empty and the non-empty drawable.
                mNumber = edi.toString()
                if (mNumber.isEmpty())
                    tv_get_code.setBackgroundResource(R.drawable.btn_to_login_shape_stroke_get_code)
                else
                    tv_get_code.setBackgroundResource(R.drawable.btn_to_login_shape_stroke_get_code_select)
            }
        })
        editText_phone.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is handled. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //转向登录界面,同时发送验证码
                    // The button's click, so the same number and agreement checks apply.
                    tv_get_code.performClick()
                    return true
                } else return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        //每5秒变换一张图片
        val imgList = mutableListOf<Int>(R.mipmap.ic_login_bg_1, R.mipmap.ic_login_bg_2, R.mipmap.ic_login_bg_3)
        // A fresh Timer each start, because onStop cancels the old one and a cancelled Timer
        // cannot schedule again.
        timer = Timer()
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                //3.更新UI
                if (msg.what == 0) {
                    // Advances before choosing the image. Starting from 0, the shown images go 1,
                    // 2, 0, 1, 2, 0 at 5-second steps, and the first change comes at once because
                    // the delay is 0.
                    count++
                    if (count <= 2) {
                        Log.i("收到消息!", "触发了${count}")
                        findViewById<ImageView>(R.id.img_login_bg).setBackgroundResource(imgList[count])
                    } else {
                        count = 0
                        findViewById<ImageView>(R.id.img_login_bg).setBackgroundResource(imgList[0])

                    }
                }
            }
        }
        //4.定时器,每隔5秒执行
        task = object : TimerTask() {
            // Runs on the timer's own thread, so it only posts message 0, and the view change
            // happens in the Handler on the main thread.
            override fun run() {
                try {
                    handler?.sendEmptyMessage(0)
                } catch (e: Exception) {
                }

            }
        }
        //执行定时器
        timer?.schedule(task, 0, 5000)
    }


    @SuppressLint("CheckResult")
    private fun sendMsgCode(number: String, view: View) {
        // Purpose "login", the typed number and the code "86" form the request body.
        val bModel = PVerifyCode("login", number, "86")
        Logger.d(bModel)
        // The network call runs on the IO scheduler and its results come back on the main thread,
        // so the callbacks can show toasts and start activities.
        RetrofitClient.gClient.sendVerifyCode(bModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                // A null body shows nothing and stays on this screen. A non-null body opens
                // LoginActivity with the number under the key "number".
                override fun onSuccess(bModel: BaseModel<String>?) {
                    if (bModel != null) {
                        Toast.makeText(
                            this@ToLoginActivity,
                            getString(R.string.验证码已发送), Toast.LENGTH_SHORT
                        ).show()
                        val intent = Intent(this@ToLoginActivity, LoginActivity::class.java)
                        intent.putExtra("number", number)
                        startActivity(intent)
                    }
                }

                // Shows the failure message that BaseObserver passes in.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@ToLoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, view) {
            })
    }

    override fun onStop() {
        super.onStop()
        // Stops future runs of the background-cycling task.
        timer?.cancel()
        timer = null
    }

    //get agreement for web
    private fun getUserAgreement(context: Context, tag: Int) {

        // Asks the server for an agreement page by tag, then opens it in WebActivity using the
        // data returned as the URL.
        RetrofitClient.gClient.getUserAgreement(tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(bModel: BaseModel<String>?) {
                    LogUtils.d("获取隐私协议", bModel?.data.toString())
                    val intent = Intent(this@ToLoginActivity, WebActivity::class.java)
                    // Tag 1 gets the privacy title (as in LoginActivity) and any other tag the user
                    // agreement title. The URL comes from the response data and is null when the
                    // body is null.
                    if (tag == 1)
                        intent.putExtra("title", getString(R.string.隐私政策))
                    else
                        intent.putExtra("title", getString(R.string.用户协议))
                    intent.putExtra("url", bModel?.data)
                    startActivity(intent)

                }

                // Reports the failure through the context passed in, not through this activity.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, null) {
            })

    }

}
