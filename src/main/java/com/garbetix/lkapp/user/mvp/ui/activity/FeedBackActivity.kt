/*
 * Collects a feedback message and posts it with the current user's id through the UserApi Retrofit
 * service. initData styles the toolbar's right text as a submit button. It watches the input to
 * switch that button's background and update a remaining-character counter. A tap sends the
 * request, switching from io to the main thread. The subscription is kept in disposable so
 * onDestroy can dispose it. A success status closes the screen, and any other status shows the
 * server's message.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : AppActivity<IPresenter>(),IView {
    // Set in onSubscribe of the submit request and disposed in onDestroy; each tap overwrites it,
    // so only the latest request is held.
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_feed_back
    }

    // Left empty: no Dagger component is built, so the presenter slot stays a plain IPresenter.
    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("意见反馈")
        setRightText("提交")
        getRightText().setTextColor(Color.parseColor("#FFFFFF"))
        // The submit text is resized from dp to px, 50dp wide by 26dp high, before its pill
        // background is applied.
        val params: ViewGroup.LayoutParams = getRightText().layoutParams
        params.width = ScreenUtil.getPxByDp(50f)
        params.height = ScreenUtil.getPxByDp(26f)
        getRightText().layoutParams = params
        getRightText().setBackgroundResource(R.drawable.shape_r24_ff7132)
        edt_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A non-empty input switches to btn_background, and an empty one restores the
                // starting shape_r24_ff7132, so the button's look follows whether a tap would send
                // anything; typing 30 characters makes the counter below show 70.
                if (s?.length!! >0){
                    getRightText().setBackgroundResource(R.drawable.btn_background)
                }else{
                    getRightText().setBackgroundResource(R.drawable.shape_r24_ff7132)
                }
                // remaining characters out of 100
                tv_edit_total.text = (100-s!!.length).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val content = edt_content.text.toString()
                // Only a zero-length input is ignored; text made of spaces is not empty and is
                // sent.
                if (content.isEmpty()){
                    return
                }
                val service = ArmsUtils.obtainAppComponentFromContext(this@FeedBackActivity).repositoryManager()
                    .obtainRetrofitService(
                        UserApi::class.java
                    )
                // Needs a logged-in user, since getUserInfo() is unwrapped with !!; the text is
                // read again from the field rather than reusing content.
                service.feedBack(UserManager.getUserInfo()!!.userId.toString(),edt_content.text.toString())
                    .compose(RxUtils.io_main())
                    .subscribe(object :Observer<BaseReseponse<String>>{
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) { disposable = d }
                        override fun onNext(t: BaseReseponse<String>) {
                            // Only a status equal to Api.httpSuccessCode counts as success, which
                            // shows a short toast and closes the screen.
                            if (t.status == Api.httpSuccessCode){
                                toastShort("提交成功")
                                finish()
                            }else{
                                showMessage(t.msg.toString())
                            }
                        }

                        // Request failures are printed and a message is shown. The screen
                        // stays open.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            showMessage("提交失败，请重试")
                        }

                    })
            }
        })
    }

    override fun onDestroy() {
        // Disposing before teardown keeps the request callbacks from reaching views of a destroyed
        // activity; the keyboard is then hidden using the input field's window token.
        disposable?.dispose()
        super.onDestroy()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(edt_content!!.windowToken, 0)
    }

    // Messages use a long toast, unlike the short toast used on success.
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun killMyself() {
        finish()
    }

}
