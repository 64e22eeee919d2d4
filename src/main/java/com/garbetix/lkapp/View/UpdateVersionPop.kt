/*
 * Shows a full-screen update prompt built from an UpdateApkBean. Its tips fill the text area. The
 * confirm button hands linkUrl to DownloadService and closes the popup. The cancel button either
 * closes the popup or ends the process, depending on the bean's upgrade field.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.model.home.UpdateApkBean
import com.garbetix.lkapp.service.DownloadService

class UpdateVersionPop : PopupWindow {
    private var view: View? = null
    private var textViewCancel: TextView? = null
    private var textViewEnsure: TextView? = null
    private var tv_update_content: TextView? = null
    private var rlBg: RelativeLayout? = null
    private var updateApkBean:UpdateApkBean? = null

    constructor(ctx: Context,bean:UpdateApkBean) : super(ctx) {
        // The bean must be stored before init runs, because init reads tips right away and
        // installs listeners that later read upgrade and linkUrl.
        this.updateApkBean = bean
        init(ctx)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.pop_version_update, null)
        contentView = view

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isTouchable = true// 设置触摸
        isFocusable = false
        // The popup fills the screen and outside dismissal is off, so the two buttons are the only
        // way to close it.
        isOutsideTouchable = false

        textViewEnsure = view?.findViewById(R.id.textViewEnsure)
        textViewCancel = view?.findViewById(R.id.textViewCancel)
        tv_update_content = view?.findViewById(R.id.tv_update_content)
        tv_update_content?.text = updateApkBean?.tips
        textViewCancel?.setOnClickListener {
            // Only the exact string "2" ends the process through System.exit(0); any other value,
            // including null, just dismisses.
            if (updateApkBean?.upgrade == "2"){
                System.exit(0)
            }else{
                dismiss()
            }
        }
        textViewEnsure?.setOnClickListener {
            // String interpolation turns a null linkUrl or a null bean into the text "null", so
            // the service receives a non-null extra either way.
            goToDownload(context, "${updateApkBean?.linkUrl}")
            dismiss()
        }
    }

    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }
    private fun goToDownload(
            context: Context,
            downloadUrl: String
    ) {
        // The Intent is built on the application context and carries the URL under
        // Constants.APK_DOWNLOAD_URL.
        val intent = Intent(context.applicationContext, DownloadService::class.java)
        intent.putExtra(Constants.APK_DOWNLOAD_URL, downloadUrl)
        context.startService(intent)
    }

}
