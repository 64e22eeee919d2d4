package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Full-page layer over a video: a double tap shows a heart at the touch point that rises and fades.
 * Clicks still reach the listener set on it.
 */
class Love @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private var lastDown = 0L

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (event.eventTime - lastDown < DOUBLE_TAP_MS) showHeart(event.x, event.y)
            lastDown = event.eventTime
        }
        return super.onTouchEvent(event)
    }

    private fun showHeart(x: Float, y: Float) {
        val heart = TextView(context)
        heart.text = "❤"
        heart.textSize = 64f
        heart.setTextColor(Color.parseColor("#FF4A6E"))
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        heart.measure(0, 0)
        heart.x = x - heart.measuredWidth / 2f
        heart.y = y - heart.measuredHeight / 2f
        heart.animate().translationYBy(-heart.measuredHeight * 2f).alpha(0f).setDuration(700)
            .withEndAction { removeView(heart) }.start()
    }

    companion object {
        private const val DOUBLE_TAP_MS = 300L
    }
}
