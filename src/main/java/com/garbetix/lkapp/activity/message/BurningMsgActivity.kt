/*
 * Shows the text of a self-destructing custom message only while the user holds a finger on the
 * cover layout. The message arrives as JSON in the "json" extra and is parsed once in onCreate.
 * The touch listener then drives the rest. Holding for 500 ms swaps the cover for the text and
 * starts a 3-second timer that closes the screen, while lifting the finger closes it at once.
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData

class BurningMsgActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_burningmsg)
        val jsonStr = intent.getStringExtra("json")
        // The parsed message is captured by the touch listener below, and its context field is the
        // text that gets revealed.
        val mCustomMessageData = Gson().fromJson(jsonStr, MCustomMessageData::class.java)

        val mTextView_content = findViewById<TextView>(R.id.textView_content)
        val mRelativeLayout_burning = findViewById<RelativeLayout>(R.id.linearLayout_burning)

        mRelativeLayout_burning.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                var time: Long
                when (event.action) {
                    // Finger down schedules the reveal 500 ms later, so a brief tap never shows
                    // the text.
                    MotionEvent.ACTION_DOWN -> {
                        time = 500
                        mRelativeLayout_burning.postDelayed({
                            mRelativeLayout_burning.visibility = View.GONE
                            mTextView_content.visibility = View.VISIBLE
                            mTextView_content.text = mCustomMessageData.context

                            // Once revealed, the text stays for 3000 ms before the screen closes,
                            // and the 1000 ms ticks do nothing. For example, pressing at 0 ms
                            // shows the text at 500 ms and closes the screen at 3500 ms if the
                            // finger is still down.
                            object : CountDownTimer(3000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {

                                }

                                override fun onFinish() {
                                    finish()
                                }
                            }.start()
                        }, time)
                    }
                    // Lifting the finger closes the screen at any point, before or after the
                    // reveal.
                    MotionEvent.ACTION_UP -> {
                        finish()
                    }
                }
                // Consuming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming
                // to this listener.
                return true
            }
        })

    }

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {
    }
}
