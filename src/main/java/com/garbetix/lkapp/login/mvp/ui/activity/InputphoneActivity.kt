/*
 * Collects a phone number and a dialing-code prefix over a looping background video, then hands
 * both to LoginActivity. The field code holds the prefix; it starts as "+86" and is replaced by
 * SelectPhoneCodeActivity's result. isClickImg mirrors the agreement checkbox, and isPhone records
 * whether the typed text passed the current prefix's rule. The text watcher, the checkbox listener
 * and onActivityResult each rebuild the commit button's drawable from those two flags.
 * dispatchTouchEvent hides the keyboard when a press lands outside the focused EditText.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.Utils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.login.di.component.DaggerInputphoneComponent
import com.garbetix.lkapp.login.di.module.InputphoneModule
import com.garbetix.lkapp.login.mvp.contract.InputphoneContract
import com.garbetix.lkapp.login.mvp.presenter.InputphonePresenter
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity
import com.garbetix.lkapp.video.adapter.Tiktok2Adapter
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.listener.TikTokController
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.activity_inputphone.*

class InputphoneActivity : AppActivity<InputphonePresenter>(), InputphoneContract.View {


    // Sent to LoginActivity. "+86" selects the 11-character mobile check; any other value selects
    // the more-than-3-characters check.
    var code = "+86"
    // Tracks the agreement checkbox; only iv_check_inputphone_view's listener flips it.
    var isClickImg = false;
    // Result of the last evaluation of the prefix rule. With isClickImg it picks btn_background;
    // every other combination gets shape_r24_ff7132.
    var isPhone: Boolean = false

    lateinit var videoAdapter: Tiktok2Adapter
    private var mPreloadManager: PreloadManager? = null
    private var mController: TikTokController? = null
    // Assigned in initVideo. onPause, onResume and onDestroy dereference it, so initVideo must run
    // first (initData calls it before anything else).
    lateinit var mVideoView: VideoView<*>
    // Builds the Dagger graph that injects the presenter, with this activity passed as the view
    // through InputphoneModule.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerInputphoneComponent.builder()
            .appComponent(appComponent)
            .inputphoneModule(InputphoneModule(this))
            .build()
            .inject(this)
    }

    // The base class inflates this layout, so the synthetic view references below resolve against
    // activity_inputphone.
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_inputphone
    }
    // Creates a looping, center-cropped player for the bundled raw clip and starts it.
    fun initVideo(){
        var url =
            "android.resource://" + getPackageName() + "/" + R.raw.login
        mPreloadManager = PreloadManager.getInstance(this)
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView!!.setPlayerBackgroundColor(Color.BLACK)
        mVideoView!!.setLooping(true)
        mVideoView!!.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        mController = TikTokController(this)
        // Turns off the controller's orientation handling for this clip.
        mController!!.setEnableOrientation(false)
        mController!!.addControlComponent(VodControlView(this))
        mVideoView!!.setVideoController(mController)
        // Resets the player and detaches the view from any parent, so the addView below does not
        // fail on a view that already has a parent.
        mVideoView!!.release()
        Utils.removeViewFormParent(mVideoView)
        L.i("startPlay:   url: $url")
        mVideoView!!.setUrl(
            url
        )

        // Passes the screen width and height as the video size, which the center-crop scale type
        // works from.
        mVideoView.onVideoSizeChanged(ScreenUtil.getScreenWidth(this),
            ScreenUtil.getScreenHeight(this)
        )

        val viewpager  = findViewById<FrameLayout>(R.id.video_view)
        // Index 0 puts the player beneath the frame's other children, so the form draws on top.
        viewpager.addView(mVideoView,0)
        mVideoView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources after the base class has torn down.
        mVideoView.release()

    }
    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // The player is resumed only when the video_view frame is found in the current layout.
        val viewpager  = findViewById<FrameLayout>(R.id.video_view)
        if (viewpager!= null){
            mVideoView.resume()
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
        initVideo()
        showHeader(false)
        showTitle(false)
        initClicker()
        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit. With "+86", typing the 11th digit shows the agreement toast if
            // the box is unticked. If isMobileNumber then accepts the text, the keyboard hides,
            // isPhone becomes true and the button is highlighted only when ticked. If it rejects
            // the text, the error toast shows and isPhone keeps its previous value. Any length
            // other than 11 resets the button and sets isPhone to false.
            override fun afterTextChanged(s: Editable?) {
                // The clear icon stays INVISIBLE rather than GONE, so the layout does not shift as
                // text appears.
                if (s!!.isNotEmpty()) {
                    inputphone_icon_2.visibility = View.VISIBLE
                } else {
                    inputphone_icon_2.visibility = View.INVISIBLE
                }

                if (code == "+86") {
                    // The length filter is reapplied on each change. After the prefix changes, the
                    // new limit (11 for "+86", 20 otherwise) takes hold from the next edit.
                    edt_phone.filters = arrayOf(InputFilter.LengthFilter(11))
                    if (s.length == 11) {
                        if (!isClickImg) {
                            toastShort("\u8bf7\u52fe\u9009\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae")
                        }
                        if (UtilInfo.isMobileNumber(edt_phone.text.toString().trim())) {
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(edt_phone!!.getWindowToken(), 0)
                            }
                            isPhone = true
                            if (isClickImg) {
                                tv_commit.background = getDrawable(R.drawable.btn_background)
                            } else {
                                tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                            }
                        } else {
                            toastShort("\u8f93\u5165\u7684\u53f7\u7801\u4e0d\u6b63\u786e")
                        }

                    } else {
                        tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        isPhone = false
                    }

                } else {
                    edt_phone.filters = arrayOf(InputFilter.LengthFilter(20))
                    // Other prefixes only need more than 3 characters: "1234" sets isPhone to
                    // true, while "123" sets it to false.
                    if (s.length > 3) {
                        isPhone = true
                        if (isClickImg) {
                            tv_commit.background = getDrawable(R.drawable.btn_background)
                        } else {
                            tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        }
                    } else {
                        tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        isPhone = false
                    }

                }

            }
        })
    }

    private fun initClicker() {

        // Commit checks the text again instead of trusting isPhone. The box must still be ticked
        // before LoginActivity starts with "phone" (the untrimmed text) and "code".
        tv_commit.setOnClickListener {
            if(code == "+86"){
                if (UtilInfo.isMobileNumber(edt_phone.text.toString().trim())) {
                    if (!isClickImg) {
                        toastShort("\u8bf7\u52fe\u9009\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae")
                        return@setOnClickListener
                    }
                    actionStart(
                        LoginActivity::class.java, Bundle().apply {
                            putString("phone", edt_phone.text.toString())
                            putString("code", code)
                        }
                    )
                } else {
                    toastShort("\u8f93\u5165\u7684\u53f7\u7801\u4e0d\u6b63\u786e")
                }
            }else{
                // For other prefixes, input of 3 or fewer trimmed characters does nothing and
                // shows no toast.
                if(edt_phone.text.toString().trim().length > 3){
                    if (!isClickImg) {
                        toastShort("\u8bf7\u52fe\u9009\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae")
                        return@setOnClickListener
                    }
                    actionStart(
                        LoginActivity::class.java, Bundle().apply {
                            putString("phone", edt_phone.text.toString())
                            putString("code", code)
                        }
                    )
                }

            }

        }
        inputphone_icon_1.setOnClickListener {
            // Request code 200 opens the prefix picker; the result arrives in onActivityResult.
            startActivityForResult(SelectPhoneCodeActivity.creatIntent(this), 200)
        }
        iv_check_inputphone_view.setOnClickListener {
            // Unticking always resets the button. Ticking highlights it only if isPhone was
            // already true.
            isClickImg = !isClickImg
            if (isClickImg) {
                iv_check_inputphone.setBackgroundResource(R.drawable.inputphone_check)
                if (isPhone) {
                    tv_commit.background = getDrawable(R.drawable.btn_background)
                } else {
                    tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                }
            } else {
                iv_check_inputphone.setBackgroundResource(R.drawable.inputphone_check_off)
                tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
            }
        }
        tv_show2_inputphone.setOnClickListener {
            val s = WebActivity.creatIntent(this, Api.USER_AGREEMENT)
            startActivity(s)
        }

        tv_show4_inputphone.setOnClickListener {

            val s = WebActivity.creatIntent(this, Api.PRAVACY_AGREEMENT)
            startActivity(s)

        }
        inputphone_icon_2.setOnClickListener {
            // Setting empty text fires the watcher, which hides this icon and sets isPhone to
            // false under either prefix rule.
            edt_phone.setText("")
        }
    }

    // This screen has no loading indicator, so both loading callbacks do nothing.
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // Messages from the presenter are shown as long toasts.
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)

    }

    override fun launchActivity(intent: android.content.Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {

        finish()
    }
    // Returns true only when v is an EditText and the press lies outside its window rectangle,
    // using strict comparisons. For example, a field at left 40 with width 600 keeps presses with
    // 40 < x < 640; a press at exactly x 40 counts as outside.
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                // 点击的是输入框区域，保留点击EditText的事件
                false
            } else {
                true
            }
        }
        return false
    }
    // On ACTION_DOWN the keyboard is hidden when needed, then the normal Activity dispatch runs.
    // Other actions go to the window first and fall back to onTouchEvent. For those actions this
    // matches Activity's default path, which only adds onUserInteraction on down.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm != null) {
                    imm!!.hideSoftInputFromWindow(v!!.getWindowToken(),  0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    // Handles any RESULT_OK regardless of request code. A null data throws. An absent or empty
    // "code" extra leaves the prefix and button unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            checkNotNull(data){
                throw  NullPointerException()
            }
            if (data.getStringExtra("code") != null && data.getStringExtra("code") != "") {

                code = data.getStringExtra("code")
                inputphone_icon_1.text = code
                // Recomputes isPhone and the button for the new prefix. Here "+86" is judged by
                // length 11 alone; the commit click still applies isMobileNumber.
                if (code == "+86") {

                    if (edt_phone.text.length == 11) {
                        isPhone = true
                        if (isClickImg) {
                            tv_commit.background = getDrawable(R.drawable.btn_background)
                        } else {
                            tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        }
                    } else {
                        tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        isPhone = false
                    }
                } else {
                    // Any other prefix accepts more than 3 characters, the same rule the watcher
                    // and the commit click use.
                    if (edt_phone.text.length > 3) {
                        isPhone = true
                        if (isClickImg) {
                            tv_commit.background = getDrawable(R.drawable.btn_background)
                        } else {
                            tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        }
                    } else {
                        tv_commit.background = getDrawable(R.drawable.shape_r24_ff7132)
                        isPhone = false
                    }

                }

            }
        }
    }

}
