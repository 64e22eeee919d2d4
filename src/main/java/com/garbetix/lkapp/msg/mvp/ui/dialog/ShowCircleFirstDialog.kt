/*
 * Shows a one-button dialog from the dialog_circle_first layout, and any dialog still held is
 * closed first. Tapping the button calls the caller's listener with the dialog and then dismisses
 * it and clears the shared field.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetix.lkapp.R

object ShowCircleFirstDialog {

    var i_know_tv: TextView? =null
    private var dialog: Dialog? = null

    interface onClickListener {
        fun start(dialog: Dialog);
    }

    /*
   * 弹窗
   * */
    fun showDialog(activity: Activity,listener: onClickListener){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity,listener)
    }

    fun startDialog(activity: Activity,listener: onClickListener){
        val inflater = LayoutInflater.from(activity)
        val RootView = inflater.inflate(R.layout.dialog_circle_first, null) as LinearLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog!!.show()
        // A touch outside the dialog does not close it, so the button is the intended way out.
        dialog!!.setCanceledOnTouchOutside(false)
        val window = dialog!!.window
        window!!.setContentView(RootView)
        val lp = window.attributes
        window.setGravity(Gravity.CENTER)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        i_know_tv = RootView!!.findViewById(R.id.i_know_tv)

        i_know_tv!!.setOnClickListener {
            // The listener runs while the dialog is still showing, and disDaialog dismisses it
            // afterwards, so the listener need not close it.
            listener.start(dialog!!)
            disDaialog()
        }
    }

    /**
     * If no dialog is held, this only leaves the field null.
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
