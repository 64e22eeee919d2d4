/*
 * Manages a single, app-wide loading dialog kept in one shared property. showLoading inflates the
 * loading layout, dismisses any dialog still showing and then displays a new one that the user
 * cannot cancel. hideLoading dismisses it and clears the reference, so each showLoading should be
 * matched by a hideLoading.
 */
package com.garbetix.lkapp.app.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.garbetix.lkapp.R

/**
 *
 * 加载弹窗
 */
object LoadingUtils {
    /**
     * Only one dialog reference is held. A second showLoading dismisses the previous dialog before
     * replacing it, so hideLoading always reaches the one on screen.
     */
    var dialog: Dialog? = null

    fun showLoading(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading, null).also {
            // This runs before the new Dialog is assigned, so the old dialog is dismissed while
            // the property still points to it.
            hideLoading()
            dialog = Dialog(context, R.style.loadDialogStyle)
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setContentView(it, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            )
            //获取dialog的window窗口
            val window: Window? = dialog?.window
            //获取window窗口的布局
            val params: WindowManager.LayoutParams? = dialog?.window?.attributes
            //设置window窗口宽高
            params?.width = WindowManager.LayoutParams.WRAP_CONTENT
            // With WRAP_CONTENT, the window shrinks to fit the layout even though the content view
            // itself is given MATCH_PARENT.
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置window的位子
            window?.setGravity(Gravity.CENTER)
            //设置window的布局
            window?.attributes = params
            dialog?.show()
        }
    }

    fun hideLoading() {
        if (dialog?.isShowing == true) {
            // The reference is cleared only when the dialog was showing; a dialog that was already
            // dismissed stays referenced until the next showLoading replaces it.
            dialog?.dismiss()
            dialog = null
        }
    }


}
