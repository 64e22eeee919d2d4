/*
 * Shows a full-screen popup with the update tips from an Update bean. The confirm button calls the
 * caller's onStartDownload callback and then closes the popup. When upgrade equals "2", the cancel
 * icon is hidden, and a click on it ends the process. Otherwise the icon only dismisses the popup.
 */
package com.garbetix.lkapp.app.view

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.Update

class UpdateVersionPop(ctx: Context,bean:Update,download: onStartDownload) : PopupWindow(ctx) {

    private var view: View? = null
    private var textViewEnsure: TextView? = null
    private var rlBg: RelativeLayout? = null
    private var tv_update_content:TextView?=null
     var pop_cancle:ImageView?=null
    private var updateApkBean:Update?=null

    init {
        // The bean is set before init runs because init reads updateApkBean for the icon and the
        // tips.
        updateApkBean = bean
        init(ctx,download)
    }

    private fun init(context: Context,download: onStartDownload) {
        var inflater: LayoutInflater = LayoutInflater.from(context)
        var view = inflater.inflate(R.layout.pop_version_update,null)
        this.view = view
        contentView = this.view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isTouchable = true // 设置popupWindow可点击
        // The popup takes no focus and ignores outside touches, and its content fills the screen.
        this.isFocusable = false
        this.isOutsideTouchable = false
        textViewEnsure = this.view?.findViewById(R.id.textViewEnsure)
        tv_update_content = this.view?.findViewById(R.id.tv_update_content)

        pop_cancle = this.view?.findViewById(R.id.pop_cancle)
        if (updateApkBean?.upgrade=="2"){
            pop_cancle!!.visibility= View.GONE
        }else{
            pop_cancle!!.visibility= View.VISIBLE
        }
        // Lets long tips scroll inside the text view.
        tv_update_content!!.movementMethod=ScrollingMovementMethod.getInstance()
        if (tv_update_content!=null){
            tv_update_content!!.text=updateApkBean?.tips
        }



        pop_cancle?.setOnClickListener{
            if (updateApkBean?.upgrade=="2"){
                // Ends the whole process, so leaving a forced update closes the app.
                System.exit(0)
            }else{
                dismiss()
            }

        }

        textViewEnsure?.setOnClickListener{
            download.startDown()
            dismiss()
        }
    }

    fun showPopupWindow(parent: View ){
        // Skips showAtLocation while the popup is already showing.
        if (!this.isShowing){
            showAtLocation(parent,Gravity.CENTER,0,0)
        }
    }

    private fun goToDownload(context: Context,downloadUrl:String){
        val intent:Intent= Intent(context,DownloadService::class.java)
        // Hands the URL to DownloadService under the Constants.APK_DOWNLOAD_URL key.
        intent.putExtra(Constants.APK_DOWNLOAD_URL,downloadUrl)
        context.startService(intent)
    }


    interface onStartDownload{
        fun startDown()
    }

}
