/*
 * Shows one centred prompt dialog at a time and keeps it in this singleton so that a later call
 * can close the earlier one. showDialog dismisses and drops any dialog still held, then
 * startDialog inflates the layout, sizes the window and wires the two buttons to the caller's
 * listener. Neither button closes the dialog, so the caller ends it through disDaialog.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetix.lkapp.R

object TipDialog {
    private var dialog: Dialog? = null
    /**
     * These four views are rebound on every startDialog call and point into the most recently
     * built dialog.
     */
    var title_1: TextView? = null
    var title_2: TextView? = null
    var title_3: TextView? = null
    var title_4: TextView? = null

    fun showDialog(
        activity: Activity,
        title1: String?,
        title2: String?,
        listener: onClickListener
    ) {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, title1, title2, listener)
    }

    /**
     * Calling this directly skips the dismissal that showDialog does and overwrites the held
     * reference.
     */
    fun startDialog(
        activity: Activity,
        title1: String?,
        title2: String?,
        listener: onClickListener
    ) {
        val layout: LinearLayout =
            LayoutInflater.from(activity).inflate(R.layout.dialog_tip_setting, null) as LinearLayout

        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setContentView(layout)
        val window = dialog!!.window
        window!!.setGravity(Gravity.CENTER)
        val display = activity.windowManager.defaultDisplay
        val wl = window.attributes
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置宽度为屏幕的百分比
        wl.width = (display.width * 0.8).toInt()
        window.attributes = wl

        title_1 = layout.findViewById(R.id.title_1)
        title_2 = layout.findViewById(R.id.title_2)
        title_3 = layout.findViewById(R.id.title_3)
        title_4 = layout.findViewById(R.id.title_4)

        title_1!!.text = title1
        title_2!!.text = title2

        // title_3 and title_4 act as the cancel and confirm buttons and only forward the click.
        title_3!!.setOnClickListener {
            listener.cancle()
        }
        title_4!!.setOnClickListener {
            listener.start()
        }
    }

    interface onClickListener {
        fun start()
        fun cancle()
    }

    fun disDaialog() {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog = null
    }

}
