/*
 * Delivers each message to the registered receivers. Each receiver is paired with an optional
 * filter that decides whether it gets the message.
 */
package com.garralin.kim.receiver;

import com.garralin.kim.bean.message.KimIMMessage;

import java.util.HashMap;

public class KimMessageDispatcher {
    /**
     * Keyed by receiver, so registering the same receiver again replaces its filter instead of
     * adding a second entry.
     */
    private final HashMap<IKimMessageReceiver, IKimMessageFilter> mKimMessageReceivers = new HashMap<>();

    public void dispatchKimReceivedMessage(KimIMMessage message) {
        for (IKimMessageReceiver receiver : mKimMessageReceivers.keySet()) {
            IKimMessageFilter filter = mKimMessageReceivers.get(receiver);
            // A null filter means the receiver gets every message; otherwise it gets only the
            // messages the filter accepts.
            if (filter == null || filter.filter(message)) {
                receiver.receiveKimMessage(message);
            }
        }
    }

    public void registerKimMessageReceiver(IKimMessageReceiver receiver, IKimMessageFilter filter) {
        if (receiver != null) {
            mKimMessageReceivers.put(receiver, filter);
        }
    }

    public void registerKimMessageReceiver(IKimMessageReceiver receiver) {
        registerKimMessageReceiver(receiver, null);
    }

    public void unregisterKimMessageReceiver(IKimMessageReceiver receiver) {
        if (receiver != null) {
            mKimMessageReceivers.remove(receiver);
        }
    }
}
