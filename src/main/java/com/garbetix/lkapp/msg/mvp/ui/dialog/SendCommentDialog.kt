/*
 * Shows a full-width input dialog at the bottom of the screen, holding a ChatBar filled with the
 * current user's avatar and a comment string. showTextDialog dismisses any earlier dialog, then
 * initTextDialog builds the new one and stores the Dialog and ChatBar in object fields. The
 * ChatBar's own show is run by a 200 ms timer after the dialog appears.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.view.ChatBar.ChatBar
import com.garbetix.lkapp.app.view.TimeTask
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean

object SendCommentDialog {
    /**
     * dissTextDialog does not clear this field; only showTextDialog sets it to null.
     */
    var mEditinPutDialog: Dialog? = null
    var dialog_chat_bar: ChatBar? = null

    fun showTextDialog(
        str: String,
        type: Int,
        context: Context,
        listener: ChatBar.CharBarInterface
    ) {
        // Dismisses a dialog still on screen, then drops the reference.
        if (mEditinPutDialog != null) {
            dissTextDialog()
            mEditinPutDialog = null
        }
        initTextDialog(str, type, context, listener)
    }

    fun dissTextDialog() {
        if (mEditinPutDialog != null && mEditinPutDialog!!.isShowing) {
            mEditinPutDialog!!.dismiss()
        }
    }

    fun initTextDialog(
        str: String,
        type: Int,
        mContext: Context,
        listener: ChatBar.CharBarInterface
    ) {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_input, null) as LinearLayout
        mEditinPutDialog = Dialog(mContext, R.style.dialog_soft_input)
        mEditinPutDialog!!.show()
        mEditinPutDialog!!.setCanceledOnTouchOutside(true)
        val window = mEditinPutDialog!!.window
        window!!.setContentView(view)
        // A transparent window background leaves only the inflated layout visible.
        val color = ColorDrawable(Color.TRANSPARENT)
        window.setBackgroundDrawable(color)
        window.setGravity(Gravity.BOTTOM)
        val windowmManager =
            AppManager.getInstance()!!.currentActivity().windowManager
        val lp = window.attributes
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT //高度随内容
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT //宽度设置为屏幕
        window.attributes = lp
        dialog_chat_bar = view.findViewById<ChatBar>(R.id.chat_bar)
        dialog_chat_bar!!.setListener(listener)
        // If UserManager holds no user info, the !! throws before the chat bar is filled.
        val info: UserInfoBean = UserManager.getUserInfo()!!
        dialog_chat_bar!!.setImagAvatar(info.avatar)
        // Type 1 passes mode 1 and type 2 passes mode 3 to setCpmment; any other type leaves the
        // comment text unset.
        when (type) {
            1 -> {
                dialog_chat_bar!!.setCpmment(str,1)
            }
            2 -> {
                dialog_chat_bar!!.setCpmment(str, 3)
            }
        }
        // 延时 200ms 后显示输入栏
        TimeTask.startTimer(200L, object : TimeTask.OnTimerThreadListener {
            override fun onTickTime(time: Long) {}
            override fun OnFinsh() {
                dialog_chat_bar!!.show()
            }
        })
    }
}
