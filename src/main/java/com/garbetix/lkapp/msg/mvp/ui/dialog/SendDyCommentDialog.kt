/*
 * Shows one bottom-anchored comment input dialog at a time and keeps it and its DyChatBar in
 * object-wide fields. showTextDialog dismisses any earlier dialog before initTextDialog builds the
 * next one, so the fields always refer to the newest dialog. The chat bar receives the caller's
 * listener, the current user's avatar and, depending on type, preset text.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.app.view.TimeTask

object SendDyCommentDialog {

    /**
     * Each initTextDialog call replaces this. The timer callback reads it only when it fires, so
     * it shows whichever chat bar is current at that moment.
     */
    var dialog_chat_bar: DyChatBar? = null
    var mEditinPutDialog: Dialog? = null

    /**
     * 弹出评论框。
     * @param str
     * @param context
     */
    fun showTextDialog(str: String , type:Int, context: Context,listener: DyChatBar.CharBarInterface) {
        // The previous dialog is closed and its stored reference cleared here; initTextDialog then
        // assigns the newly built dialog.
        if (mEditinPutDialog != null) {
            dissTextDialog()
            mEditinPutDialog = null
        }
        initTextDialog(str,type, context,listener)
    }

    /**
     * Does nothing when there is no dialog or it is already hidden. It keeps the reference, so
     * showTextDialog clears it itself.
     */
    fun dissTextDialog(){
        if (mEditinPutDialog == null || !mEditinPutDialog!!.isShowing) return
        mEditinPutDialog!!.dismiss()
    }

    /**
     * 初始化dialog
     * @param str
     * @param mContext
     */
    fun initTextDialog(str: String, type: Int, mContext: Context,listener: DyChatBar.CharBarInterface) {
        val d = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_dy, null) as LinearLayout
        mEditinPutDialog = Dialog(mContext, R.style.dialog_soft_input)
        mEditinPutDialog!!.show()
        mEditinPutDialog!!.setCanceledOnTouchOutside(true)
        mEditinPutDialog!!.window!!.setContentView(d)
        val layoutParams = ColorDrawable(Color.TRANSPARENT)//0x00000000

        mEditinPutDialog!!.window!!.setBackgroundDrawable(layoutParams)
        // Bottom gravity, full width and content-wrapping height place the input bar along the
        // bottom edge of the screen.
        mEditinPutDialog!!.window!!.setGravity(Gravity.BOTTOM)

        val wm = AppManager.instance!!.currentActivity().windowManager

        val p = mEditinPutDialog!!.window!!.attributes // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度自适应内容
        p.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度铺满

        mEditinPutDialog!!.window!!.attributes = p     // 设置生效


        dialog_chat_bar = d.findViewById(R.id.chat_bar)

        dialog_chat_bar!!.setListener(listener)
        // UserManager.userInfo must be set before this is called, or the !! throws.
        dialog_chat_bar!!.setImagAvatar(UserManager.userInfo!!.avatar)
        // Type 1 passes mode 1 and type 2 passes mode 3 to setCpmment. Any other type leaves the
        // chat bar without preset text.
        when (type) {
            1 -> {
                dialog_chat_bar!!.setCpmment(str, 1)
            }

            2 -> {
                dialog_chat_bar!!.setCpmment(str, 3)
            }

        }

        // The chat bar's show is called only from OnFinsh of a timer started with 200, not right
        // after the dialog opens. onTickTime does nothing.
        TimeTask.startTimer(200, object : TimeTask.OnTimerThreadListener {
            override fun onTickTime(currentTime: Long) {

            }

            override fun OnFinsh() {
                dialog_chat_bar!!.show()
            }
        })
    }
}
