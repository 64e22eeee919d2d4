/*
 * Callback that KimMessageDispatcher calls for each message it lets through.
 */
package com.garralin.kim.receiver;

import com.garralin.kim.bean.message.KimIMMessage;

public interface IKimMessageReceiver {
    void receiveKimMessage(KimIMMessage message);
}
