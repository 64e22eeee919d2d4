// Stand-in server for Kim IM (com.garralin.kim's server), its state: imported users, 1:1 messages with their
// delivery, read, withdraw and delete marks, and each user's do-not-disturb list; conversations are made from them.
package com.garbetix.lkapp.stubs.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class KimStore {
    /** kim.proto's MessageType numbers. */
    static final int TEXT = 0, EMOTICONS = 1, IMAGE = 2, AUDIO = 3, WITHDRAW = 5, CUSTOM = 6, READ = 7, HELPER = 8;

    static final class Account {
        long userId;
        String nickname = "", avatar = "";
        int gender;
    }

    static final class Msg {
        String id = Store.randomToken();
        long from, to, time = System.currentTimeMillis();
        int type;
        String content;
        /** delivered: pushed to a live connection of the receiver; read: the receiver marked it read. */
        boolean delivered, read, withdrawn;
        final Set<Long> deletedFor = new HashSet<>();

        /** WITHDRAW and READ only tell the receiver's client about another message. */
        boolean notice() {
            return type == WITHDRAW || type == READ;
        }
    }

    final Map<Long, Account> users = new LinkedHashMap<>();
    final Set<Long> loggedIn = new HashSet<>();
    final List<Msg> messages = new ArrayList<>();
    /** "user:target" for each target a user set to do-not-disturb. */
    final Set<String> mutes = new HashSet<>();

    /** The imported user, or an account holding only the id. */
    Account account(long id) {
        Account a = users.get(id);
        if (a == null) {
            a = new Account();
            a.userId = id;
        }
        return a;
    }

    Msg add(long from, long to, int type, String content) {
        Msg m = new Msg();
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        messages.add(m);
        return m;
    }

    /** The official helper's account (脸咔小助手): it sends HELPER notices, content {"type": subtype, "data": data}. */
    static final long HELPER_ID = 100;

    Msg helperNotice(long to, String subtype, String data) {
        Account helper = account(HELPER_ID);
        helper.nickname = "脸咔小助手";
        users.put(HELPER_ID, helper);
        return add(HELPER_ID, to, HELPER, Call.GSON.toJson(Store.obj("type", subtype, "data", data)));
    }

    Msg byId(String id) {
        for (Msg m : messages) if (m.id.equals(id)) return m;
        return null;
    }

    boolean muted(long user, long target) {
        return mutes.contains(user + ":" + target);
    }

    List<Msg> undelivered(long to) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.to == to && !m.delivered && !m.deletedFor.contains(to)) out.add(m);
        return out;
    }

    /** The user's conversations, latest first, as ConvrBean (convrId, form, to, unreadCount, type, lastMessage, mNotDisturb). */
    List<Map<String, Object>> conversations(long me) {
        Map<Long, Msg> last = new LinkedHashMap<>();
        Map<Long, Integer> unread = new LinkedHashMap<>();
        for (Msg m : messages) {
            if (m.notice() || (m.from != me && m.to != me) || m.deletedFor.contains(me)) continue;
            long other = m.from == me ? m.to : m.from;
            last.remove(other);
            last.put(other, m);
            int n = unread.getOrDefault(other, 0);
            unread.put(other, n + (m.to == me && !m.read && !m.withdrawn ? 1 : 0));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, Msg> e : last.entrySet()) {
            Msg m = e.getValue();
            out.add(0, Store.obj("convrId", "C2C_" + me + "_" + e.getKey(), "form", brief(account(me)),
                    "to", brief(account(e.getKey())), "unreadCount", unread.get(e.getKey()),
                    "type", m.type == HELPER ? 3 : 1, "lastMessage", Store.obj("showMsg", preview(m), "time", m.time),
                    "mNotDisturb", muted(me, e.getKey())));
        }
        return out;
    }

    /** KimUserBriefly. */
    static Map<String, Object> brief(Account a) {
        return Store.obj("userId", String.valueOf(a.userId), "nickname", a.nickname, "avatar", a.avatar, "gender", a.gender);
    }

    private static String preview(Msg m) {
        if (m.withdrawn) return "撤回了一条消息";
        switch (m.type) {
            case EMOTICONS: return "[表情]";
            case IMAGE: return "[图片]";
            case AUDIO: return "[语音]";
            case CUSTOM: return "[阅后即焚]";
            default: return m.content;
        }
    }
}
