/*
 * Shows a centered dialog where the user types an application message, then hands the text and the
 * dialog to a caller's listener. The object keeps at most one dialog in a shared field. showDialog
 * dismisses and clears any previous one before startDialog builds a new one. Closing is left to
 * the caller, through disDaialog.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager

object ApplyDialog {

    /**
     * Reference to the dialog currently shown; shared by every caller and kept until showDialog or
     * disDaialog clears it.
     */
    private var dialog: Dialog? = null
    var dialog_title: TextView? = null
    var dialog_btn: TextView? = null
    var apply_edit: EditText? = null

    fun showDialog(activity: Activity, listener: onClickListener) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, listener)
    }

    /**
     * Calling this directly skips the cleanup in showDialog and overwrites any dialog still
     * tracked.
     */
    fun startDialog(activity: Activity, listener: onClickListener) {
        val inflater = LayoutInflater.from(activity)
        val dialog_layout = inflater.inflate(R.layout.dialog_apply, null) as RelativeLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setContentView(dialog_layout)
        val window = dialog!!.window
        window!!.setGravity(Gravity.CENTER)
        val wm = activity.windowManager
        val d = wm.defaultDisplay
        val p = window.attributes
        // Sizes the window from the display: on a 1080x1920 display this gives 864 wide and 768
        // high.
        p.height = (d.height * 0.4).toInt()
        p.width = (d.width * 0.8).toInt()
        window.attributes = p
        //找控件
        dialog_title = dialog_layout.findViewById(R.id.dialog_title)
        dialog_btn = dialog_layout.findViewById(R.id.dialog_btn)
        apply_edit = dialog_layout.findViewById(R.id.apply_edit)
        // Throws if no user is logged in, because of the !! on userInfo.
        val userInfo = UserManager.userInfo
        val hint="你好，我是"+userInfo!!.nickname
        apply_edit!!.hint = hint

        dialog_btn!!.setOnClickListener {
            // Text that is blank after trimming falls back to the greeting hint, so "   " sends
            // "你好，我是" plus the nickname.
            if (apply_edit!!.text.toString().trim().isEmpty()){
                // The dialog is not dismissed here; the listener decides when to close it, for
                // example with disDaialog.
                listener.start(dialog!!,hint)
            }else{
                listener.start(dialog!!,apply_edit!!.text.toString().trim())
            }
        }
    }

    /**
     * Does nothing when no dialog is tracked; otherwise it dismisses the dialog if it is showing
     * and clears the field.
     */
    fun disDaialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
    }
    interface onClickListener {
        fun start(dialog: Dialog,text:String)
    }
}
