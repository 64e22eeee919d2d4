/*
 * Shows an informational dialog from the privacy_dialog layout, with no caller callback.
 * showDialog closes any dialog still held before startDialog builds a new one. Its only action,
 * start_auth, dismisses the dialog. The found views are exposed so callers can fill them in after
 * showing.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetix.lkapp.R

object ShowPrivacyDialog {

    /**
     * These fields are set in startDialog and keep pointing at the last dialog's views after it
     * closes.
     */
    var auth_img: ImageView ?=null
    var title_txt: TextView ?=null
    var start_auth: TextView ?=null
    private var dialog: Dialog? = null

    interface onClickListener {
        fun start(dialog: Dialog);
    }

    /*
    * 弹窗
    * */
    fun showDialog(activity: Activity){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity)
    }

    fun startDialog(activity: Activity){
        val inflater = LayoutInflater.from(activity)
        val RootView = inflater.inflate(R.layout.privacy_dialog, null) as RelativeLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        // A touch outside closes this dialog as well as the button.
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        window!!.setContentView(RootView)
        val lp = window.attributes
        window.setGravity(Gravity.CENTER)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        auth_img = RootView!!.findViewById(R.id.auth_img)
        start_auth = RootView!!.findViewById(R.id.start_auth)
        title_txt = RootView!!.findViewById(R.id.title_txt)
        // The button only dismisses the dialog and clears the shared field.
        start_auth!!.setOnClickListener {
            disDaialog()
        }

    }

    fun disDaialog(){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
        }
        dialog = null
    }


}
