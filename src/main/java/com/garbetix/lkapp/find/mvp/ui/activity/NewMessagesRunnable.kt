/*
 * Runs after NewMessagesListener's delay and calls getMessageCount only while the activity's
 * isMessage flag is true; otherwise it does nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.util.Log

internal class NewMessagesRunnable(private val listener: NewMessagesListener) : Runnable {
    override fun run() {
        if (listener.activity.isMessage) {
            Log.i("setMessageNum", "onNewMessages")
            listener.activity.getMessageCount()
            listener.activity.msgFm
        }
    }
}
