// Stand-in server for Tencent IM (the cloud behind com.tencent.imsdk), its state as the app's backends write it through
// Tencent's server API: imported accounts with their profile (nickname, avatar, gender), each user's friends with the
// remark and friend groups, and the custom messages a backend sends in a user's name.
package com.garbetix.lkapp.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TimStore {
    /** Classic's group of plain friends; a privacy friend's group is the privacy password (PrivacyActivity). */
    static final String MY_FRIENDS = "group_my_friend";

    static final class Friend {
        String remark = "";
        final List<String> groups = new ArrayList<>();
    }

    static final class Msg {
        final String id = Store.randomToken();
        long from, to, time = System.currentTimeMillis() / 1000;
        String data;
    }

    /** Profiles (identifier, nickName, faceUrl, gender) by user id. */
    final Map<Long, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Each user's friend list: friend id to remark and groups. */
    final Map<Long, Map<Long, Friend>> friends = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();

    /** Imports the account, or sets its profile anew: nickname, avatar and gender (1 male, 2 female, 0 unknown). */
    void account(Store.User u) {
        String gender = u.str("gender");
        accounts.put(u.id, Store.obj("identifier", String.valueOf(u.id), "nickName", u.nickname(), "faceUrl", u.str("portrait"),
                "gender", "1".equals(gender) ? 1 : gender.isEmpty() ? 0 : 2));
    }

    /** The imported account's profile, or a profile holding only the id. */
    Map<String, Object> profile(long id) {
        Map<String, Object> p = accounts.get(id);
        return p != null ? p : Store.obj("identifier", String.valueOf(id), "nickName", "", "faceUrl", "", "gender", 0);
    }

    Map<Long, Friend> friendsOf(long owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** Adds each to the other's friend list, in the group (none when null), with the remark each owner has set. */
    void befriend(Store.User a, Store.User b, String group) {
        for (Store.User[] pair : new Store.User[][]{{a, b}, {b, a}}) {
            Friend f = new Friend();
            f.remark = pair[0].marks.getOrDefault(pair[1].id, "");
            if (group != null) f.groups.add(group);
            friendsOf(pair[0].id).put(pair[1].id, f);
        }
    }

    void unfriend(long a, long b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    /** Sets the remark of a friend (nothing when not a friend). */
    void remark(long owner, long friend, String remark) {
        Friend f = friendsOf(owner).get(friend);
        if (f != null) f.remark = remark;
    }

    /** Moves a friend to this group only (to no group when null). */
    void group(long owner, long friend, String group) {
        Friend f = friendsOf(owner).get(friend);
        if (f == null) return;
        f.groups.clear();
        if (group != null) f.groups.add(group);
    }

    /** A custom message (its data a JSON text) that a backend sends from one user to another. */
    void send(long from, long to, String data) {
        Msg m = new Msg();
        m.from = from;
        m.to = to;
        m.data = data;
        messages.add(m);
    }
}
