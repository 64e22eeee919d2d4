/*
 * Shows a single centered banner popup whose image is loaded asynchronously and scaled to fit a
 * 296x405 dp box. The object keeps the live Dialog and its three views as shared state. showDialog
 * dismisses and drops any earlier dialog before startDialog builds a new one, and disDaialog
 * closes it and clears the reference. Taps on the image and on the day text go to the caller's
 * onDialogClickListener, while the close button dismisses directly. toastShort shows a short
 * custom toast through the application context.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.find.mvp.entity.PopupWindBean

object HomeBannerDialog {

    /**
     * The dialog currently managed; it is null before the first show and after disDaialog.
     */
    var dialog: Dialog? = null
    /**
     * These view fields are overwritten by every startDialog and are read later inside the Glide
     * callback, not captured when the load starts.
     */
    var dialog_cancle: ImageView?= null
    var  img_banner: ImageView?= null
    var day_no_show: TextView?= null
    //显示首页横幅弹窗，已有弹窗时先关闭
    fun showDialog(activity: Activity,data: PopupWindBean, listener: onDialogClickListener) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity,data, listener)
    }
    fun startDialog(activity: Activity,data: PopupWindBean, listener: onDialogClickListener) {

        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_home_banner, null) as LinearLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        // show() runs before the window is configured, so the content view and size attributes
        // below are applied to a window that is already showing.
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        window!!.setContentView(view)
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT //高度随内容
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT //宽度随内容
        window.attributes = lp
        dialog_cancle = view.findViewById(R.id.dialog_cancle)
        img_banner = view.findViewById(R.id.img_banner)
        day_no_show = view.findViewById(R.id.day_no_show)
        dialog_cancle!!.setOnClickListener {
            disDaialog()
        }
        day_no_show!!.setOnClickListener {
            listener.dayNoShow()
        }
        img_banner!!.setOnClickListener {
            listener.start()
        }

        // 按 296x405dp 的区域等比缩放图片
        Glide.with(activity).asBitmap().load(data.imgUrl).priority(Priority.LOW).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // whimg is the box's width-to-height ratio, about 0.73. A wider image fills the
                // 296 dp width, and a taller one fills the 405 dp height. For example, a 600x400
                // bitmap has a ratio of 1.5, which is above 0.73, so its width is px(296) and its
                // height is px(296)/1.5, about px(197). A 300x600 bitmap has a ratio of 0.5, so
                // its height is px(405) and its width is about px(202).
                val whimg =  ScreenUtil.getPxByDp(296f).toFloat()/ScreenUtil.getPxByDp(405f).toFloat()
                val getImg = resource.width.toFloat() / resource.height.toFloat()
                val currentWidth: Float
                val currentHeight: Float
                if (getImg > whimg) {
                    currentWidth = ScreenUtil.getPxByDp(296f).toFloat()
                    currentHeight = currentWidth / getImg
                } else {
                    currentHeight = ScreenUtil.getPxByDp(405f).toFloat()
                    currentWidth = currentHeight * getImg
                }
                val params = img_banner!!.layoutParams
                params.width = currentWidth.toInt()
                params.height = currentHeight.toInt()
                img_banner!!.setLayoutParams(params)
                img_banner!!.setImageBitmap(resource)
                // Only the exact string "0" hides the day text; any other value shows it.
                if (data.displayFrequency =="0"){
                    day_no_show!!.visibility = View.GONE
                }else{
                    day_no_show!!.visibility = View.VISIBLE
                }
                // The close button is made visible here only after the image has been set.
                dialog_cancle!!.visibility = View.VISIBLE
            }
        })
    }
    //关闭弹窗
    fun disDaialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }

        }
        // The field is cleared even when there was no dialog or it was not showing.
        dialog = null
    }
    fun toastShort(msg:String) {
        CustomToast.makeCustomText(
            BaseApplication.getContext(),
            msg,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * start fires on a banner tap and dayNoShow on a day-text tap; neither call dismisses the
     * dialog.
     */
    interface onDialogClickListener {
        fun start()
        fun dayNoShow()
    }
}
