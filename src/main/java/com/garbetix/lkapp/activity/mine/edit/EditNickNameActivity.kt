/*
 * Lets the user edit their nickname and save it. onCreate prepares ModifyUserInfoUtils and then
 * reads the current user info from it. When that info exists, a length counter is attached to the
 * field before the current nickname is filled in. Save rejects blank text and otherwise passes the
 * text to ModifyUserInfoUtils.modifyUserInfo, whose callback shows a toast and closes the screen.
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
import kotlinx.android.synthetic.main.activity_editnickname.*

class EditNickNameActivity : BaseActivity() {

    private var mMineInfo: MMineInfo? = null
    private var mNickName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editnickname)
        initToolBar(toolbar)

        // ModifyUserInfoUtils.initView runs before getMMineInfo is read. If the info is null, the
        // field stays empty and the counter is never set.
        ModifyUserInfoUtils.initView(this)
        mMineInfo = ModifyUserInfoUtils.getMMineInfo()
        if (mMineInfo != null) {
            initView(mMineInfo!!)
        }
        onViewClick()
        onListener()
    }

    private fun initView(mineInfo: MMineInfo) {
        mNickName = mineInfo.nickname
        // The counter shows the current length over 10, so typing four characters gives "4/10".
        // The watcher itself does not limit input.
        editText_nickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvNickNameNum.text = "${s?.length}/10"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The text is set after the watcher is added, so afterTextChanged fires and the counter
        // starts from the loaded nickname.
        editText_nickName.setText(Editable.Factory.getInstance().newEditable(mineInfo.nickname))
    }

    private fun onViewClick() {
        textView_save.setOnClickListener {
            // isBlank also rejects text made only of spaces, such as "   ", not just empty text.
            if (editText_nickName.text.isBlank()) {
                ToastUtil.toastShortMessage("昵称不能为空")
            } else {
                modifyUserInfo(it, editText_nickName.text.toString())
            }
        }
    }

    private fun onListener() {

    }

    private fun modifyUserInfo(view: View, nick_name: String) {
        // The lambda is the success callback. The toast and finish happen only when the util
        // invokes it.
        ModifyUserInfoUtils.modifyUserInfo(view,nick_name) {
            Toast.makeText(view.context,"保存成功",Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
