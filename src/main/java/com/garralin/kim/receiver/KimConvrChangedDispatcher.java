/*
 * Sends a changed conversation to every registered receiver. Receivers are kept in a set, so each
 * is held once and called in no set order.
 */
package com.garralin.kim.receiver;

import com.garralin.kim.bean.ConvrBean;

import java.util.HashSet;

public class KimConvrChangedDispatcher {
    private final HashSet<IKimConvrChangedReceiver> mKimConvrChangedReceivers = new HashSet<>();

    public void dispatchKimConvrChanged(ConvrBean convr) {
        for (IKimConvrChangedReceiver receiver : mKimConvrChangedReceivers) {
            // A null receiver can be registered but is skipped here, and a null conversation
            // reaches no one.
            if (receiver != null && convr != null) {
                receiver.onConvrChanged(convr);
            }
        }
    }

    public void registerKimConvrChanged(IKimConvrChangedReceiver receiver) {
        mKimConvrChangedReceivers.add(receiver);
    }

    public void unregisterConvrChanged(IKimConvrChangedReceiver receiver) {
        mKimConvrChangedReceivers.remove(receiver);
    }
}
