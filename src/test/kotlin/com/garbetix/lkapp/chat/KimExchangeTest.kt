package com.garbetix.lkapp.chat

import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.Screens.until
import com.garralin.kim.KimManager
import com.garralin.kim.bean.message.KimIMMessage
import com.garralin.kim.callback.AbsKimMsgSentCallback
import com.garralin.kim.exception.KimCommendException
import com.garralin.kim.receiver.IKimMessageReceiver
import com.garralin.kim.tools.SentMessageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Two users signed in to Kim exchange a message through `KimManager`. Both use the one app process, one
 * after the other as on a shared phone: A signs in and sends; then B signs in on the same running `KimService`,
 * whose socket gets the message the server held for B, and `KimManager` hands it to B's receiver.
 */
@RunWith(LiankaTestRunner::class)
class KimExchangeTest {
    @Test
    fun aMessageSentByOneUserReachesTheOther() {
        val b = KimSignIn.user("13740000002")
        val a = KimSignIn.user("13740000001")
        var sent: Any? = null
        KimManager.getInstance().sendImMessage(SentMessageFactory.createTextMessage(b, "hello from A"),
            object : AbsKimMsgSentCallback() {
                override fun onSuccess(m: KimIMMessage) { sent = m }
                override fun onError(e: KimCommendException) { sent = e }
            })
        until { sent != null }
        assertNotNull("the server gave the message an id", (sent as KimIMMessage).messageId)

        var received: KimIMMessage? = null
        val receiver = IKimMessageReceiver { received = it }
        KimManager.getInstance().registerKimMessageReceiver(receiver)
        KimSignIn.user("13740000002")
        until { received != null }
        KimManager.getInstance().unregisterKimMessageReceiver(receiver)
        assertEquals("hello from A", received!!.messageContent.content)
        assertEquals(a.userId, received!!.from.userId)
        assertEquals(b.userId, received!!.to.userId)
    }
}
