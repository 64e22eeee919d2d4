/*
 * Shows one centred, wrap-content dialog built from the auth_dialog layout, with a title, an icon
 * picked by type and a start button. showDialog dismisses and drops any dialog still held, then
 * startDialog builds the new one, so the object holds at most one dialog at a time. The views stay
 * in public fields while that dialog is open, and its dismiss listener clears them. Cancel closes
 * the dialog through disDaialog, while start passes the dialog to the caller's listener.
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

object ShowAuthDialog {

     /**
      * These view fields are set in startDialog and reset to null when the held dialog is
      * dismissed.
      */
     var auth_img: ImageView ?=null
     var title_txt: TextView ?=null
     var start_auth: TextView ?=null
     var cancle_auth: ImageView ?=null
     /**
      * This is the one dialog shared by every method here; each show replaces it and disDaialog
      * clears it.
      */
     private var dialog: Dialog? = null

    interface onClickListener {
        fun start(dialog: Dialog);
    }

    /*
    * 弹窗
    * */
    fun showDialog(activity: Activity,str: String,str2: String,type: Int,Listener: onClickListener){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, str,str2,type,Listener)
    }

    fun startDialog(activity: Activity,str: String,str2: String,type: Int,Listener: onClickListener){
        val inflater = LayoutInflater.from(activity)
        val RootView = inflater.inflate(R.layout.auth_dialog, null) as RelativeLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setOnDismissListener {
            // The identity check stops a replaced dialog's late dismiss from clearing the views of
            // the dialog that replaced it; after disDaialog the field is already null, so the
            // views are cleared.
            if (dialog == null || dialog === it) {
                dialog = null
                auth_img = null
                title_txt = null
                start_auth = null
                cancle_auth = null
            }
        }
        val window = dialog!!.window
        window!!.setContentView(RootView)
        val lp = window.attributes
        window.setGravity(Gravity.CENTER)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        cancle_auth = RootView!!.findViewById(R.id.cancle_auth)
        auth_img = RootView!!.findViewById(R.id.auth_img)
        start_auth = RootView!!.findViewById(R.id.start_auth)
        title_txt = RootView!!.findViewById(R.id.title_txt)
        // Only a non-empty str2 replaces the button text; otherwise the text from the layout
        // stays.
        if (str2 != ""){
            start_auth!!.setText(str2)
        }
        // Type 1 picks the first icon, and any other value picks the second.
        if (type == 1){
            auth_img!!.setImageResource(R.drawable.user_no_auth_icon)
        }else{
            auth_img!!.setImageResource(R.drawable.user_no_auth_icon_2)
        }

        title_txt!!.setText(str)

        cancle_auth!!.setOnClickListener {
            disDaialog()
        }

        start_auth!!.setOnClickListener {
            // Tapping start does not close the dialog here; the listener gets the live dialog and
            // decides whether to dismiss it.
            Listener.start(dialog!!)
        }

    }

    /**
     * With no dialog held, this only sets the field to null.
     */
    fun disDaialog(){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
        }
        dialog = null
    }


}
