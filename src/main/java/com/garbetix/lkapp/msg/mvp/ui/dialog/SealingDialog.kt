/*
 * Shows one centered popup that cannot be cancelled by the user, and whose only wired control,
 * title_4, reports taps to the caller's listener. showDialog dismisses and drops any existing
 * dialog before startDialog builds a new one, and disDaialog closes it and clears the shared
 * reference.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetix.lkapp.R

object SealingDialog {

    var dialog: Dialog? = null
    var title_4: TextView? = null
    //显示弹窗，已有弹窗时先关闭
    fun showDialog(activity: Activity, listener: onClickListener) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, listener)
    }
    fun startDialog(activity: Activity, listener: onClickListener) {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_sealing_setting, null) as LinearLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        // With outside touches and the back key both disabled, the dialog closes only when code
        // dismisses it, either through disDaialog or through a new showDialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        window!!.setContentView(view)
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT //高度随内容
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT //宽度随内容
        window.attributes = lp
        title_4 = view.findViewById(R.id.title_4)
        // The tap does not dismiss the dialog, so the listener has to call disDaialog if it should
        // close.
        title_4!!.setOnClickListener {
             listener.start()
        }
    }
    //关闭弹窗
    fun disDaialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog = null
    }

    interface onClickListener {
        fun start()
        fun cancle()
    }
}
