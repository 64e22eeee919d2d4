/*
 * Shows a centered dialog with a title and one or two masked text fields, checks the input when
 * the confirm button is pressed, and passes accepted values to the caller's listener. An empty
 * title2 selects one-field mode, which uses a shorter window and hides the second field. Any other
 * value, null included, shows both fields. The object holds one dialog and its views at a time:
 * showDialog dismisses and drops the old dialog before startDialog builds the next. The listener
 * receives the dialog so that it can close it.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dueeeke.videoplayer.util.ScreenUtil
import com.garbetix.lkapp.R

object SettingDialog {

    /**
     * These view fields point at the views of the most recently built dialog and are replaced on
     * every startDialog call.
     */
    var dialog_title: TextView? = null
    var dialog_cancle: ImageView? = null
    var dialog_btn: TextView? = null

    var dialog_edit_1: EditText? = null
    var dialog_edit_2: EditText? = null
    private var dialog: Dialog? = null

    fun showDialog(activity: Activity, title: String?, title1: String?, title2: String?,listener: onClickListener) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, title, title1, title2,listener)

    }

    @SuppressLint("InflateParams")
    fun startDialog(activity: Activity, title: String?, title1: String?, title2: String?,listener: onClickListener) {
        val context = activity as Context
        val d = LayoutInflater.from(context).inflate(R.layout.dialog_msg_setting, null) as RelativeLayout
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setContentView(d)
        dialog!!.window!!.setGravity(Gravity.CENTER)

        val p = dialog!!.window!!.attributes // 获取对话框当前的参数值
        // Example: title2 = "" gives a height of 225dp. title2 = "Confirm" or null gives 285dp.
        // Both widths are 267dp, and ScreenUtil converts each value to pixels.
        if (title2 == ""){
            p.height = ScreenUtil.getPxByDp(context, 225f) // 单个输入框时的高度
        }else{
            p.height = ScreenUtil.getPxByDp(context, 285f) // 两个输入框时的高度
        }
        p.width = ScreenUtil.getPxByDp(context, 267f)

        dialog!!.window!!.attributes = p     // 设置生效


        dialog_title = d.findViewById(R.id.dialog_title)
        dialog_cancle = d.findViewById(R.id.dialog_cancle)
        dialog_btn = d.findViewById(R.id.dialog_btn)
        dialog_edit_1 = d.findViewById(R.id.dialog_edit_1)
        dialog_edit_2 = d.findViewById(R.id.dialog_edit_2)

        // Both fields mask their text, including the second one in one-field mode, where it is
        // hidden.
        dialog_edit_1!!.transformationMethod = PasswordTransformationMethod.getInstance()
        dialog_edit_2!!.transformationMethod = PasswordTransformationMethod.getInstance()

        dialog_title!!.text = title
        if (title2 == ""){
            dialog_edit_1!!.hint = title1
            dialog_edit_2!!.visibility = View.GONE
        }else{
            dialog_edit_2!!.visibility = View.VISIBLE
            dialog_edit_1!!.hint = title1
            dialog_edit_2!!.hint = title2
        }



        dialog_btn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In one-field mode the trimmed text must be 2 to 15 characters long. If it is,
                // the listener gets it with "1" as the second value. Otherwise nothing happens and
                // no toast appears.
                if (title2 == ""){
                    if (dialog_edit_1!!.text.toString().trim().length >= 2 && dialog_edit_1!!.text.toString().trim().length <= 15){
                        listener.start(dialog!!,dialog_edit_1!!.text.toString().trim(),"1")
                    }
                }else{
                    if (dialog_edit_1!!.text.toString().trim().length >= 2 && dialog_edit_1!!.text.toString().trim().length <= 15){
                        // Example: "  abc " and "abc" both trim to "abc" (length 3), so they match
                        // and pass. "abc" and "abd" show the mismatch toast, and so does a second
                        // field outside 2 to 15 characters.
                        if (dialog_edit_2!!.text.toString().trim().length >= 2 && dialog_edit_2!!.text.toString().trim().length <= 15 &&
                                dialog_edit_1!!.text.toString().trim() == dialog_edit_2!!.text.toString().trim()){

                            val value_1 = dialog_edit_1!!.text.toString().trim()
                            val value_2 = dialog_edit_2!!.text.toString().trim()
                            // The dialog stays open at this point. The listener receives it and
                            // decides whether to dismiss it.
                            listener.start(dialog!!, value_1,value_2)
                        }else{
                            Toast.makeText(activity, "两次输入不一致", Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        // This branch is reached when the first field's length fails, so it shows
                        // the allowed length.
                        Toast.makeText(activity, "请输入2-15位字符", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        })

        // The close icon goes through disDaialog, so the stored dialog is cleared as well as
        // hidden.
        dialog_cancle!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                disDaialog()
            }
        })

    }

    /**
     * The reference is cleared even when the dialog was already hidden, so a later showDialog
     * starts with no dialog.
     */
    fun disDaialog(){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
        }
        dialog = null
    }

    /**
     * This is called only after validation passes. value_2 is "1" in one-field mode and the
     * confirmed second entry otherwise.
     */
    interface onClickListener{
        fun start(dialog: Dialog,value_1:String,value_2:String)
    }
}
