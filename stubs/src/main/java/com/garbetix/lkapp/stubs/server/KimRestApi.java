// Stand-in server for Kim IM's REST API (com.garralin.kim.network.KimApi, paths of KimPath) under /kim/: form posts
// answered in KimSysDTO's envelope (errCode, errMsg, data). Users are imported, log in for the socket's address, send
// messages (stored, then pushed through KimSocketServer), withdraw, delete and mark them read, list conversations
// and set do-not-disturb; the greetings are the server's own list.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class KimRestApi {
    static final String PREFIX = "/kim/";
    static final List<String> GREETINGS = Arrays.asList("你好呀，很高兴认识你！", "嗨，在干嘛呢？", "看了你的主页，想和你交个朋友",
            "今天过得怎么样？", "我们好像有很多共同爱好呢");

    private KimRestApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", PREFIX + "user/import", c -> {
            Map<String, String> f = c.form();
            long id = KimSocketServer.parseId(f.getOrDefault("userId", ""));
            if (id < 0) {
                fail(c, 400, "userId is not a number");
                return;
            }
            KimStore.Account a = s.kim.account(id);
            a.nickname = f.getOrDefault("nickname", "");
            a.avatar = f.getOrDefault("avatar", "");
            a.gender = (int) KimSocketServer.parseId(f.getOrDefault("gender", "0"));
            s.kim.users.put(id, a);
            ok(c, null);
        });
        s.route("POST", PREFIX + "login", c -> {
            long id = user(c, "userId");
            if (id < 0) return;
            s.kim.loggedIn.add(id);
            ok(c, Store.obj("socketAddr", s.kimSocket.address()));
        });
        s.route("POST", PREFIX + "logout", c -> {
            long id = user(c, "userId");
            if (id < 0) return;
            s.kim.loggedIn.remove(id);
            s.kimSocket.drop(id);
            ok(c, null);
        });
        s.route("POST", PREFIX + "sendText", c -> send(c, KimStore.TEXT, c.form().get("text")));
        s.route("POST", PREFIX + "sendEmoticons", c -> send(c, KimStore.EMOTICONS, Call.GSON.toJson(Store.obj(
                "title", c.form().get("emoticons.title"), "url", c.form().get("emoticons.url")))));
        s.route("POST", PREFIX + "sendImage", c -> {
            Map<String, String> f = c.form();
            send(c, KimStore.IMAGE, Call.GSON.toJson(Store.obj("url", f.get("image.url"),
                    "width", KimSocketServer.parseId(f.getOrDefault("image.width", "0")),
                    "height", KimSocketServer.parseId(f.getOrDefault("image.height", "0")))));
        });
        s.route("POST", PREFIX + "sendAudio", c -> send(c, KimStore.AUDIO, Call.GSON.toJson(Store.obj(
                "url", c.form().get("audio.url"), "duration", KimSocketServer.parseId(c.form().getOrDefault("audio.duration", "0"))))));
        s.route("POST", PREFIX + "sendCustom", c -> {
            String json = c.form().get("content");
            try {
                JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                fail(c, 400, "content is not a JSON object");
                return;
            }
            send(c, KimStore.CUSTOM, json);
        });
        s.route("POST", PREFIX + "sendWithdraw", c -> {
            KimStore.Msg m = own(c);
            if (m == null) return;
            m.withdrawn = true;
            send(c, KimStore.WITHDRAW, m.id);
        });
        s.route("POST", PREFIX + "sendRead", c -> {
            long me = user(c, "fromUserId");
            if (me < 0) return;
            KimStore.Msg m = s.kim.byId(c.form().getOrDefault("msgId", ""));
            if (m == null || m.to != me || m.type != KimStore.CUSTOM) {
                fail(c, 404, "no such flash message");
                return;
            }
            m.read = true;
            s.kimSocket.push(s.kim.add(me, m.from, KimStore.READ, m.id));
            ok(c, m.id);
        });
        s.route("POST", PREFIX + "readMsg", c -> {
            long me = user(c, "fromUserId");
            if (me < 0) return;
            long other = KimSocketServer.parseId(c.form().getOrDefault("toUserId", ""));
            int n = 0;
            for (KimStore.Msg m : s.kim.messages) {
                if (m.from == other && m.to == me && !m.read && !m.notice()) {
                    m.read = true;
                    n++;
                }
            }
            ok(c, String.valueOf(n));
        });
        s.route("POST", PREFIX + "delMsg", c -> {
            long me = user(c, "fromUserId");
            if (me < 0) return;
            KimStore.Msg m = s.kim.byId(c.form().getOrDefault("msgId", ""));
            if (m == null || (m.from != me && m.to != me)) {
                fail(c, 404, "no such message");
                return;
            }
            m.deletedFor.add(me);
            ok(c, null);
        });
        s.route("POST", PREFIX + "conversation", c -> {
            long me = user(c, "userId");
            if (me < 0) return;
            int page = (int) KimSocketServer.parseId(c.form().getOrDefault("pageNumber", "1"));
            ok(c, Store.page(s.kim.conversations(me), page, 20));
        });
        s.route("POST", PREFIX + "friend/updateMute", c -> {
            long me = user(c, "fromUserId");
            if (me < 0) return;
            String key = me + ":" + KimSocketServer.parseId(c.form().getOrDefault("toUserId", ""));
            if ("1".equals(c.form().get("mute"))) s.kim.mutes.add(key);
            else s.kim.mutes.remove(key);
            ok(c, null);
        });
        s.route("POST", PREFIX + "friend/fit", c -> {
            long me = user(c, "fromUserId");
            if (me < 0) return;
            long other = KimSocketServer.parseId(c.form().getOrDefault("toUserId", ""));
            ok(c, Store.obj("mute", s.kim.muted(me, other), "nick", s.kim.account(other).nickname));
        });
        s.route("POST", PREFIX + "setting/greetings", c -> ok(c, GREETINGS));
    }

    /** KimSysDTO / KimUiSysDTO envelope. */
    static void ok(Call c, Object data) {
        c.sendJson(Store.obj("errCode", 200, "errMsg", "success", "data", data));
    }

    static void fail(Call c, int code, String msg) {
        c.sendJson(Store.obj("errCode", code, "errMsg", msg, "data", null));
    }

    /** The imported user named by the form field, else answers 404 and gives -1. */
    private static long user(Call c, String field) {
        long id = KimSocketServer.parseId(c.form().getOrDefault(field, ""));
        if (!c.server.kim.users.containsKey(id)) {
            fail(c, 404, "user " + c.form().get(field) + " not imported");
            return -1;
        }
        return id;
    }

    /** The message msgId sent by fromUserId to toUserId, else answers 404 and gives null. */
    private static KimStore.Msg own(Call c) {
        long me = user(c, "fromUserId");
        if (me < 0) return null;
        KimStore.Msg m = c.server.kim.byId(c.form().getOrDefault("msgId", ""));
        if (m == null || m.from != me || m.to != KimSocketServer.parseId(c.form().getOrDefault("toUserId", ""))) {
            fail(c, 404, "no such message");
            return null;
        }
        return m;
    }

    /** Stores a message from fromUserId to toUserId, pushes it and answers KimRespSendMsg (msgId, time). */
    private static void send(Call c, int type, String content) {
        long from = user(c, "fromUserId");
        if (from < 0) return;
        long to = KimSocketServer.parseId(c.form().getOrDefault("toUserId", ""));
        if (to < 0 || content == null) {
            fail(c, 400, "toUserId and content are required");
            return;
        }
        KimStore.Msg m = c.server.kim.add(from, to, type, content);
        c.server.kimSocket.push(m);
        ok(c, Store.obj("msgId", m.id, "time", String.valueOf(m.time)));
    }
}
