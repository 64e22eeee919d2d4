/*
 * Shows a full-width delete confirmation anchored to the bottom of the screen and keeps a single
 * dialog in this singleton. showDialog closes any dialog still held before startDialog inflates
 * and wires a new one. The cancel view closes the dialog here. The delete view hands the live
 * Dialog to the caller's listener, which decides when to dismiss it.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.view.CustomToast

object UserDelDialog {
    private var dialog: Dialog? = null
    var dialog_cancle: TextView? = null
    var dialog_del: TextView? = null

    fun showDialog(activity: Activity, listener: onClickListener) {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, listener)
    }

    /**
     * Called on its own, this replaces the held dialog without dismissing the previous one.
     */
    fun startDialog(activity: Activity, listener: onClickListener) {
        val layout: LinearLayout =
            LayoutInflater.from(activity).inflate(R.layout.dialog_del, null) as LinearLayout

        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setContentView(layout)
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        val wl = window.attributes
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wl

        dialog_del = layout.findViewById(R.id.dialog_del)
        dialog_cancle = layout.findViewById(R.id.dialog_cancle)

        dialog_cancle!!.setOnClickListener { disDaialog() }
        // If the listener dismisses the Dialog it receives, the reference here stays set until
        // disDaialog or the next showDialog clears it.
        dialog_del!!.setOnClickListener {
            if (listener != null) {
                listener!!.start(dialog!!)
            }
        }
    }

    fun disDaialog() {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog = null
    }


    /**
     * Uses the application context, so it needs no Activity.
     */
    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }

    interface onClickListener {
        fun start(dialog: Dialog)
    }

}
