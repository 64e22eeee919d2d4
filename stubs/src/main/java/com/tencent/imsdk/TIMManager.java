// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a small in-process IM service.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.friendship.TIMFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It stands in for the served SDK, which needs Android native libraries and Tencent's cloud. One user is
 * logged in at a time; every user's conversations are kept in memory until the next init (a new process). A
 * message sent to a peer is stored in the peer's conversation too, and delivered to the message listeners
 * when the peer is the logged-in user. The messages the app's backend sends through the IM service (TIMService) reach
 * the user's conversations at login, with the friend list. Callbacks run on the main thread.
 */
public class TIMManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int STATUS_LOGGED_IN = 1;
    private static final int STATUS_LOGGED_OUT = 3;
    private static final TIMManager INSTANCE = new TIMManager();

    /** Conversations of each user, keyed by type and peer. */
    private final Map<String, Map<String, Entry>> store = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    /** Ids of the IM service's messages already stored. */
    private final Set<String> received = new HashSet<>();
    private String loginUser;
    private long lastSeq;

    private static final class Entry {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> messages = new ArrayList<>();

        Entry(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        long lastSeq() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
        }
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Starts the service as a new process finds it: nothing stored, nobody logged in, no listeners. */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        store.clear();
        listeners.clear();
        received.clear();
        loginUser = null;
        return true;
    }

    /** The signature is taken as given. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        autoLogin(identifier, callBack);
    }

    public void autoLogin(String identifier, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier)) {
            post(() -> callBack.onError(6017, "invalid identifier"));
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        TIMService.get("messages?user=" + TIMService.encode(identifier), answer -> {
            JSONArray rows = answer.getJSONArray("messages");
            List<JSONObject> messages = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                messages.add(rows.getJSONObject(i));
            }
            return messages;
        }, messages -> {
            receive(identifier, messages);
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                @Override
                public void onError(int code, String desc) {
                    callBack.onError(code, desc);
                }

                @Override
                public void onSuccess(List<TIMFriend> friends) {
                    callBack.onSuccess();
                }
            });
        }, callBack::onError);
    }

    /** Stores the IM service's messages to user not stored yet, unread, each in the conversation with its sender. */
    private synchronized void receive(String user, List<JSONObject> rows) {
        for (JSONObject row : rows) {
            if (!received.add(row.optString("id"))) {
                continue;
            }
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(row.optString("data").getBytes(StandardCharsets.UTF_8));
            TIMMessage message = new TIMMessage();
            message.addElement(elem);
            message.seq = ++lastSeq;
            message.sender = row.optString("from");
            message.owner = user;
            message.peer = message.sender;
            message.time = row.optLong("time");
            message.status = TIMMessageStatus.SendSucc;
            append(user, TIMConversationType.C2C, message.peer, message);
        }
    }

    public void logout(TIMCallBack callBack) {
        synchronized (this) {
            loginUser = null;
        }
        post(callBack::onSuccess);
    }

    synchronized String loginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginUser != null ? STATUS_LOGGED_IN : STATUS_LOGGED_OUT;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser, type, peer);
    }

    /** The logged-in user's conversations, the latest first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<Entry> entries = new ArrayList<>(conversations(loginUser).values());
        entries.sort((a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        List<TIMConversation> result = new ArrayList<>();
        for (Entry entry : entries) {
            result.add(new TIMConversation(loginUser, entry.type, entry.peer));
        }
        return result;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations(loginUser).remove(key(type, peer)) != null;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Offline push needs Tencent's cloud: the settings are accepted and ignored. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    private Map<String, Entry> conversations(String user) {
        Map<String, Entry> conversations = store.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        return conversations;
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    private void append(String user, TIMConversationType type, String peer, TIMMessage message) {
        Map<String, Entry> conversations = conversations(user);
        Entry entry = conversations.get(key(type, peer));
        if (entry == null) {
            entry = new Entry(type, peer);
            conversations.put(key(type, peer), entry);
        }
        entry.messages.add(message);
    }

    /** The live message list of a conversation, oldest first; a new empty list if it has none. */
    synchronized List<TIMMessage> messages(String user, TIMConversationType type, String peer) {
        Map<String, Entry> conversations = store.get(user);
        Entry entry = conversations == null ? null : conversations.get(key(type, peer));
        return entry == null ? new ArrayList<>() : entry.messages;
    }

    void send(String user, TIMConversationType type, String peer, TIMMessage message,
              TIMValueCallBack<TIMMessage> callBack) {
        if (user == null) {
            message.status = TIMMessageStatus.SendFail;
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMMessage received;
        List<TIMMessageListener> notified = null;
        synchronized (this) {
            message.seq = ++lastSeq;
            message.sender = user;
            message.owner = user;
            message.conversationType = type;
            message.peer = peer;
            message.self = true;
            message.read = true;
            message.time = System.currentTimeMillis() / 1000;
            message.status = TIMMessageStatus.SendSucc;
            append(user, type, peer, message);
            received = message;
            if (type == TIMConversationType.C2C && !peer.equals(user)) {
                received = message.receivedCopy();
                append(peer, type, user, received);
            }
            if (received.owner.equals(loginUser)) {
                notified = new ArrayList<>(listeners);
            }
        }
        post(() -> callBack.onSuccess(message));
        if (notified != null) {
            List<TIMMessageListener> targets = notified;
            List<TIMMessage> batch = new ArrayList<>();
            batch.add(received);
            post(() -> {
                for (TIMMessageListener listener : targets) {
                    if (listener.onNewMessages(batch)) {
                        break;
                    }
                }
            });
        }
    }

    synchronized boolean remove(TIMMessage message) {
        return messages(message.owner, message.conversationType, message.peer).remove(message);
    }

    synchronized void revoke(TIMMessage message) {
        message.status = TIMMessageStatus.HasRevoked;
        for (TIMMessage twin : messages(message.peer, message.conversationType, message.owner)) {
            if (twin.seq == message.seq) {
                twin.status = TIMMessageStatus.HasRevoked;
            }
        }
    }
}
