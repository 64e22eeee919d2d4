/*
 * Lets the user edit their personal signature and save it, using the same flow as the nickname
 * editor. The user info comes from ModifyUserInfoUtils after its initView runs. A watcher updates
 * a counter over 20 and swaps the save button's background between two drawables depending on
 * whether the field is empty. Save rejects blank text and otherwise sends it through
 * ModifyUserInfoUtils.modifyUserInfoSign, whose callback shows a toast and finishes the screen.
 */
package com.garbetix.lkapp.activity.mine.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.user.MMineInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_editsign.*

class EditSignActivity : BaseActivity() {

    private var mMineInfo: MMineInfo? = null
    private var mSign: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editsign)
        initToolBar(toolbar)

        ModifyUserInfoUtils.initView(this)
        mMineInfo = ModifyUserInfoUtils.getMMineInfo()
        if (mMineInfo != null) {
            initView(mMineInfo!!)
        }

        onViewClick()
        onListener()
    }

    private fun initView(mineInfo: MMineInfo) {
        mSign = mineInfo.sign.toString()
        editText_sign.addTextChangedListener(object : TextWatcher {
            // Only the background changes here; the button still responds to clicks. For example,
            // "  " gets the non-empty background but is still rejected by the blank check on save.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        textView_save.setBackgroundResource(R.drawable.shape_14_radius_67e8d3)
                    } else {
                        textView_save.setBackgroundResource(R.drawable.shape_14_radius_e5e5e5)
                    }
                    tvSignNum.text = "${s.length}/20"
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // A null sign becomes an empty string. The watcher then sets the empty-state background
        // and "0/20" on start.
        editText_sign.setText(Editable.Factory.getInstance().newEditable(mineInfo.sign?:""))
    }

    private fun onViewClick() {
        textView_save.setOnClickListener {
            if (editText_sign.text.isBlank()) {
                ToastUtil.toastShortMessage("个性签名不能为空")
            } else {
                modifyUserInfo(it, editText_sign.text.toString())
            }
        }
    }

    private fun onListener() {

    }

    private fun modifyUserInfo(view: View, value: String) {
        // The lambda is the success callback, so the screen stays open unless the util reports
        // success.
        ModifyUserInfoUtils.modifyUserInfoSign(view,value) {
            Toast.makeText(view.context,"保存成功",Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
