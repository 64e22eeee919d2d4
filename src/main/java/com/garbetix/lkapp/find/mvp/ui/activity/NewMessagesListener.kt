/*
 * Reacts to each batch of new IM messages by scheduling NewMessagesRunnable 500 ms later and
 * returns false without reading the messages.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Handler
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener

internal class NewMessagesListener(val activity: MainActivity) : TIMMessageListener {
    override fun onNewMessages(messages: List<TIMMessage>): Boolean {
        // Handler() binds to the calling thread's Looper, so the runnable runs on that thread.
        Handler().postDelayed(NewMessagesRunnable(this@NewMessagesListener), 500)
        return false
    }
}
