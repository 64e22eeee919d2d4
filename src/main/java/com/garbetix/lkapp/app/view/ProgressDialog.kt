/*
 * Keeps one loading dialog at a time in a singleton. showLoading builds a cancelable dialog from
 * the loading layout, keeps its label and starts the image's frame animation. setProgress writes a
 * percentage into that label, and dismiss stops the animation and closes the dialog. All three
 * calls share the fields, and each showLoading replaces them.
 */
package com.garbetix.lkapp.app.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.AppManager

object ProgressDialog {


    private var mLoading: AnimationDrawable? = null
    var dialog: Dialog? =null
    var text_loading:TextView?=null

    /**
     * 显示进度框
     *
     * @param context           上下文
     */
    fun showLoading(context: Context) {
        val inflater = LayoutInflater.from(context.applicationContext)
        val view = inflater.inflate(R.layout.dialog_loading, null)

        dialog = android.app.Dialog(context, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        // 设置布局
        dialog!!.window!!.setContentView(view)

        val imageView = view.findViewById(R.id.loading) as ImageView
        text_loading=view.findViewById(R.id.text_loading) as TextView
        // The cast needs the ImageView's drawable to be an AnimationDrawable, or it throws
        // ClassCastException.
        mLoading = imageView.drawable as AnimationDrawable
        mLoading?.let {
            if (it.isRunning) {
                // Returning here only leaves showLoading early, so an animation that is already
                // running is not restarted.
                return
            }
            it.start()
        }

    }


    fun setProgress(str:String){
        if (text_loading!=null){
            Log.i("setProgress",""+str)
            // For example, "42" is shown as "42%".
            text_loading!!.text=str+"%"
        }
    }


    /**
     * 隐藏进度框
     */
    fun dismiss() {
        // Posting to the current activity's UI thread lets dismiss be called from background
        // threads.
        AppManager.instance!!.currentActivity().runOnUiThread(Runnable {
            mLoading?.let {
                if (it.isRunning) {
                    it.stop()
                }
            }

            dialog!!.dismiss()
        })

    }


}
