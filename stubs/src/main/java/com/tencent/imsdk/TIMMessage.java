// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a message of the in-process service.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * A sent C2C message is stored twice, in the sender's conversation and in the peer's; both copies share
 * the sequence number.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    long seq;
    String sender;
    String owner;
    TIMConversationType conversationType = TIMConversationType.C2C;
    String peer;
    boolean self;
    boolean read;
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return new TIMConversation(owner, conversationType, peer);
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(seq);
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Deletes this message from the local store of its conversation. */
    public boolean remove() {
        return TIMManager.getInstance().remove(this);
    }

    /** The copy the peer receives. */
    TIMMessage receivedCopy() {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.seq = seq;
        copy.sender = sender;
        copy.owner = peer;
        copy.conversationType = conversationType;
        copy.peer = owner;
        copy.time = time;
        copy.status = status;
        return copy;
    }
}
