/*
 * Puts a 48 dp icon in an overlay window at the right edge, vertically centred, lets the user drag
 * it, and reports taps to one listener. The companion keeps one instance tied to one activity.
 * showFloatWindow and hideFloatWindow add and remove the view and keep the shown flag in step, so
 * repeated calls do nothing. DragListener moves the shared layout params and tells a drag from a
 * tap.
 */
package com.garbetix.lkapp.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import com.garbetix.lkapp.R
import kotlin.math.abs

/**
 * The burn-after-reading toggle: a small icon in an overlay window (needs the overlay permission)
 * that can be dragged and tapped.
 */
class FloatWindow private constructor(private val activity: Activity) {

    interface OnClickListener {
        fun onClick(isDragged: Boolean)
    }

    private val windowManager = activity.applicationContext.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams().apply {
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 (O); older releases use
        // TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        format = PixelFormat.RGBA_8888
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With END gravity, x counts inward from the right edge, which is why the drag subtracts
        // dx from x.
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        width = DensityUtil.dp2px(activity, 48f)
        height = DensityUtil.dp2px(activity, 48f)
    }
    private var shown = false
    private var listener: OnClickListener? = null

    /** The icon; the caller switches its picture. */
    var mFloatLayout: ImageView? = ImageView(activity).apply {
        setImageResource(R.mipmap.icon_burning2)
        contentDescription = "阅后即焚"
    }

    init {
        mFloatLayout?.setOnTouchListener(DragListener())
    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class DragListener : android.view.View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var dragged = false

        override fun onTouch(v: android.view.View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX; downY = event.rawY
                    startX = params.x; startY = params.y
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // A move of more than 10 px on either axis from the down point marks a drag,
                    // so the lift is not a tap; a 6 px wobble still counts as a tap.
                    if (abs(dx) > 10 || abs(dy) > 10) dragged = true
                    // The position is start params plus total offset, not step by step; dragging
                    // right (dx = 30) lowers x by 30, which moves the icon right.
                    params.x = startX - dx.toInt()
                    params.y = startY + dy.toInt()
                    if (shown) windowManager.updateViewLayout(v, params)
                }
                MotionEvent.ACTION_UP -> if (!dragged) listener?.onClick(false)
            }
            // Consuming every event means taps reach the listener only through ACTION_UP.
            return true
        }
    }

    fun showFloatWindow() {
        if (shown) return
        windowManager.addView(mFloatLayout, params)
        shown = true
    }

    fun hideFloatWindow() {
        if (!shown) return
        windowManager.removeView(mFloatLayout)
        shown = false
    }

    /** Fully visible while the chat is in front, faint otherwise. */
    fun setFloatLayoutAlpha(visible: Boolean) {
        mFloatLayout?.alpha = if (visible) 1f else 0.3f
    }

    fun addOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    companion object {
        private var instance: FloatWindow? = null

        /** One window per chat screen: a new activity gets a new one. */
        fun getInstance(activity: Activity): FloatWindow {
            val current = instance
            // A different activity gets a new window, and the old one is removed first so its
            // overlay does not stay on screen.
            if (current != null && current.activity === activity) return current
            current?.hideFloatWindow()
            return FloatWindow(activity).also { instance = it }
        }
    }
}
