// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a conversation of the logged-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> messages = TIMManager.getInstance().messages(owner, type, peer);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : TIMManager.getInstance().messages(owner, type, peer)) {
            if (!message.self && !message.read) {
                unread++;
            }
        }
        return unread;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(owner, type, peer, msg, callBack);
    }

    /** Up to count stored messages older than lastMsg (all when it is null), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> messages = TIMManager.getInstance().messages(owner, type, peer);
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) {
            end = messages.size();
        }
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        TIMManager.post(() -> callBack.onSuccess(result));
    }

    /** Marks lastRead and every message before it read (all of them when it is null). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        for (TIMMessage message : TIMManager.getInstance().messages(owner, type, peer)) {
            if (lastRead == null || message.seq <= lastRead.seq) {
                message.read = true;
            }
        }
        if (callBack != null) {
            TIMManager.post(callBack::onSuccess);
        }
    }

    public void findMessages(List<TIMMessageLocator> locators, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> result = new ArrayList<>();
        for (TIMMessage message : TIMManager.getInstance().messages(owner, type, peer)) {
            for (TIMMessageLocator locator : locators) {
                if (locator.getSeq() == message.seq) {
                    result.add(message);
                }
            }
        }
        TIMManager.post(() -> callBack.onSuccess(result));
    }

    /** Deletes the stored messages; the conversation itself stays in the list. */
    public void deleteLocalMessage(TIMCallBack callBack) {
        TIMManager.getInstance().messages(owner, type, peer).clear();
        TIMManager.post(callBack::onSuccess);
    }

    /** Marks a sent message revoked, in this conversation and in the peer's. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callBack) {
        TIMManager.getInstance().revoke(msg);
        TIMManager.post(callBack::onSuccess);
    }
}
