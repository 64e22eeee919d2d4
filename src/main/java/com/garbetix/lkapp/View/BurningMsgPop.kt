/*
 * Shows a popup with a transparent background that hides a message until the user presses and
 * holds its frame. The JSON constructor parses the message into customMessageData. The touch
 * listener set up in init reads that field only when a touch happens, so parsing it after init
 * still works. Holding for one second swaps the placeholder views for the message text. Lifting
 * the finger closes the popup and posts MDeleteMessage(true) on the default EventBus.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.eventbus.MDeleteMessage
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData

import org.greenrobot.eventbus.EventBus

class BurningMsgPop :PopupWindow{
    private var burningView: View? = null
    private var imgBurningMsg: ImageView? = null
    private var tvCountdownTime: TextView? = null
    private var tvLongClick: TextView? = null
    private var tvContent: TextView? = null
    private var jsonStr:String? = null
    private var customMessageData:MCustomMessageData? = null
    private var callBack:CallBack? = null
    private var rl_frame:RelativeLayout? = null
    private var rlPop:RelativeLayout? = null
    constructor(ctx:Context) : super(ctx){
        init(ctx)
    }

    /**
     * Delegates to the one-argument constructor first, so init has already run when the JSON is
     * parsed; with the one-argument constructor alone, customMessageData stays null and the
     * revealed text is null.
     */
    constructor(ctx:Context,jsonStr:String) : this(ctx) {
        this.jsonStr = jsonStr
        customMessageData = Gson().fromJson(jsonStr,MCustomMessageData::class.java)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        burningView = inflater.inflate(R.layout.layout_pop_burning_msg, null)
        contentView = burningView

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true// 设置触摸
        // The popup is not focusable and outside touches do not dismiss it, so it closes only
        // through the ACTION_UP branch or an explicit dismiss() call.
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        imgBurningMsg = burningView?.findViewById(R.id.img_burning_msg)
        tvCountdownTime = burningView?.findViewById(R.id.tv_countdown_time)
        tvLongClick = burningView?.findViewById(R.id.tv_long_click)
        tvContent = burningView?.findViewById(R.id.tv_content)
        rlPop = burningView?.findViewById(R.id.rl_pop)
        rl_frame = burningView?.findViewById(R.id.rl_frame)

        val watermarkList: MutableList<String> = ArrayList()
        watermarkList.add("  ")
        rlPop?.background = WaterMarkBgView(context, watermarkList, -30, 22)
        // Returning true consumes ACTION_DOWN, which is what lets the frame receive the later
        // ACTION_UP; the reveal is posted on the frame's handler 1000 ms after the press.
        rl_frame!!.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    //延迟一秒执行
                    v.postDelayed({
                        imgBurningMsg!!.visibility = View.GONE
                        tvLongClick!!.visibility = View.GONE
                        tvContent!!.visibility = View.VISIBLE
                        tvCountdownTime!!.visibility = View.GONE
                        tvContent!!.text = customMessageData?.context
                    }, 1000)
                }
                MotionEvent.ACTION_UP ->{
                    dismiss()
                    EventBus.getDefault().post(MDeleteMessage(true))
                }
            }
            true
        }

    }

    fun setCallBack(callBack:CallBack){
        this.callBack = callBack
    }
    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            // Centers the popup on the parent's window and shifts it 300 pixels upward; a call
            // while it is already showing does nothing.
            showAtLocation(parent, Gravity.CENTER, 0, -300)
        }
    }

    interface CallBack{
        fun onSendContent(content:String)
        fun onShowContent(content:String)
    }

}
