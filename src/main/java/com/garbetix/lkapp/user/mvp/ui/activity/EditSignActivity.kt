/*
 * Edits either the nickname or the personal signature on one screen. The intent bundle decides
 * which mode is used. initData reads the mode and starting text, then sets the field height, hint
 * and input length limit for that mode: 10 characters for a name and 20 for a signature. A
 * TextWatcher keeps the character counter and the submit button's look up to date. Submit passes
 * the text to the injected presenter's edtName or editSign. The result callback posts a refresh
 * event on LiveDataBus under UserHomeFragment's key, sets a result and closes the screen.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.user.di.component.DaggerEditSignComponent
import com.garbetix.lkapp.user.di.module.EditSignModule
import com.garbetix.lkapp.user.mvp.contract.EditSignContract
import com.garbetix.lkapp.user.mvp.presenter.EditSignPresenter
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DeviceUtils
import kotlinx.android.synthetic.main.activity_edit_sign.*

class EditSignActivity : AppActivity<EditSignPresenter>(), EditSignContract.View, View.OnClickListener {
    // True selects nickname mode. It is read from the bundle in initData.
    var isEditName = false
    var edtContent: String? = ""

    companion object {
        /**
         * Keys that callers put inside the bundle stored under
         * Constants.key_activity_intent_bundle.
         */
        val key_is_edit_name = "key_is_edit_name"
        val key_edit_content = "key_is_edit_content"
    }

    // The injection supplies mPresenter, which the submit branch of onClick calls.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerEditSignComponent
            .builder()
            .appComponent(appComponent)
            .editSignModule(EditSignModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_edit_sign
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(true)
        edit_left_title.setOnClickListener(this)
        post_edit.setOnClickListener(this)
        // The intent must carry the bundle. If it is missing, getBundleExtra returns null and this
        // line throws.
        isEditName = intent.getBundleExtra(Constants.key_activity_intent_bundle).getBoolean(key_is_edit_name, false)
        edtContent = intent.getBundleExtra(Constants.key_activity_intent_bundle).getString(key_edit_content, "")
        setTitleText(if (isEditName) "昵称" else "个人签名")
        // Set before the watcher is added, so the starting text does not restyle the button. The
        // counter is filled by hand instead; for example, "hello" shows 5.
        edt_sign.setText(edtContent)
        tv_edit_num.setText(edtContent!!.length.toString())
        edt_sign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any text gives the active background with white text. Clearing the field returns
                // the grey look, the same case in which submit does nothing.
                if (s!!.isNotEmpty()) {
                    post_edit.setBackgroundResource(R.drawable.btn_background)
                    post_edit.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    post_edit.setBackgroundResource(R.drawable.home_search_start_bg)
                    post_edit.setTextColor(Color.parseColor("#CCCCCC"))
                }
                tv_edit_num.setText(s.length.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        // The counter and the total sit side by side, so a three-letter name reads "3/10". The
        // 48dp field suits a short name, and the signature gets 150dp.
        if (isEditName) {
            edt_sign.hint = "姓名"
            val l: ViewGroup.LayoutParams = fl_edt.layoutParams
            l.height = DeviceUtils.dpToPixel(this, 48f).toInt()
            fl_edt.layoutParams = l
            edt_sign.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            tv_edit_total.setText("/10")
        } else {
            edt_sign.hint = "填写个性签名更容易获得关注哦～"
            val l: ViewGroup.LayoutParams = fl_edt.layoutParams
            l.height = DeviceUtils.dpToPixel(this, 150f).toInt()
            fl_edt.layoutParams = l
            edt_sign.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            tv_edit_total.setText("/20")
        }

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        // Shows the presenter's message as a snackbar.
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    // The key is posted as both channel and value; observers of that key reload the user info.
    override fun result(edit: String) {
        LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo).postValue(UserHomeFragment.key_refresh_userinfo)
        setResult(EditActivity.result_code_edit)
        setResult(RESULT_OK)
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.edit_left_title -> {
                finish()
            }
            R.id.post_edit -> {
                val edtStr = edt_sign.text.toString()
                // An empty field stops here, so no request is sent.
                if (edtStr.isNullOrEmpty()) return
                if (isEditName)
                    // The trimmed-to-limit text goes to the call for the current mode. If
                    // mPresenter is null, the safe call skips it.
                    mPresenter?.edtName(edt_sign.text.toString())
                else
                    mPresenter?.editSign(edt_sign.text.toString())
            }
        }
    }
}
