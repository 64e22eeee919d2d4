// Stand-in server for Tencent IM (the cloud behind com.tencent.imsdk), the calls its SDK stand-in makes under /tim/:
// users' profiles, a user's friend list (remarks, groups, profiles) and the custom messages sent to a user, answered
// as JSON objects from TimStore.
package com.garbetix.lkapp.stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TimRestApi {
    static final String PREFIX = "/tim/";

    private TimRestApi() {
    }

    static void register(StandInServer s) {
        s.route("GET", PREFIX + "profiles", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : c.q("ids").split(",")) {
                Map<String, Object> p = s.tim.accounts.get(KimSocketServer.parseId(id));
                if (p != null) rows.add(p);
            }
            c.sendJson(Store.obj("profiles", rows));
        });
        s.route("GET", PREFIX + "friends", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Long, TimStore.Friend> e : s.tim.friendsOf(KimSocketServer.parseId(c.q("user"))).entrySet()) {
                rows.add(Store.obj("identifier", String.valueOf(e.getKey()), "remark", e.getValue().remark,
                        "groupNames", e.getValue().groups, "profile", s.tim.profile(e.getKey())));
            }
            c.sendJson(Store.obj("friends", rows));
        });
        s.route("GET", PREFIX + "messages", c -> {
            long to = KimSocketServer.parseId(c.q("user"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TimStore.Msg m : s.tim.messages) {
                if (m.to == to) rows.add(Store.obj("id", m.id, "from", String.valueOf(m.from), "data", m.data, "time", m.time));
            }
            c.sendJson(Store.obj("messages", rows));
        });
    }
}
