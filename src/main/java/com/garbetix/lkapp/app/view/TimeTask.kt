/*
 * Runs a countdown and forwards each tick and the finish to the listener stored on the object.
 */
package com.garbetix.lkapp.app.view

import android.os.CountDownTimer

object TimeTask {
    var phoneCountDownTimer: PhoneCountDownTimer? = null
    var listener: OnTimerThreadListener? = null




    fun startTimer(time:Long,mListener: OnTimerThreadListener) {
        listener = mListener
        if (listener != null) {
            // Ticks every 100 ms, so a 3000 ms time gives about 30 onTickTime calls.
            phoneCountDownTimer = PhoneCountDownTimer(time,100)
            phoneCountDownTimer!!.start()
        }
    }

    class PhoneCountDownTimer(var millisInFuture: Long, var countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Callbacks read the shared listener, so a later startTimer also redirects a timer
            // that is still running.
            listener!!.OnFinsh()
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            listener!!.onTickTime(millisUntilFinished)
        }
    }

    interface OnTimerThreadListener {
        fun OnFinsh()
        fun onTickTime(time:Long)
    }

}
