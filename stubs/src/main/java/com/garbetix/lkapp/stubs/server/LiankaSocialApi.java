// Stand-in server for LianKa's own backend, social part (FindApi/UserApi/CommonApi people calls): follows, fans,
// friends and friend requests, remarks, blacklist, private space, helper chat, nearby encounters (paths shared with
// classic), random match, recommended users and match avatars.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.str;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.fail;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.gender;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.me;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class LiankaSocialApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LiankaSocialApi() {
    }

    static void register(StandInServer s) {
        // ---- follows ----
        s.route("POST", "/user/userFollow/save", c -> {
            Store.User me = me(c);
            Store.User other = c.store.user(c.query.containsKey("otherId") ? c.ql("otherId", 0) : c.ql("userId", 0));
            if (other == null || other == me) fail(c, "用户不存在");
            else c.ok(follow(c.store, me, other, "1".equals(c.q("status"))));
        });
        s.route("GET", "/user/friend/follow", c -> {
            Store.User me = me(c);
            Store.User other = c.store.user(c.ql("userId", 0));
            if (other == null || other == me) fail(c, "用户不存在");
            else if (c.store.blocked(me, other)) fail(c, "对方已将你拉黑");
            else c.ok(follow(c.store, me, other, "1".equals(c.q("status"))));
        });
        s.route("GET", "/user/friend/page", c -> {
            Store.User me = me(c);
            c.ok(pageData(c, friendRows(c.store, people(c.store, me, c.q("type")), me)));
        });
        s.route("POST", "/user/friend/page/other", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(c.ql("userId", 0));
            c.ok(pageData(c, u == null ? new ArrayList<>() : friendRows(c.store, people(c.store, u, c.q("type")), me)));
        });
        s.route("POST", "/user/userFollow/selectUserFansList", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(ClassicSocialApi.longOf(c.json(), "otherId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User f : c.store.fansOf(u == null ? me : u)) {
                rows.add(Store.obj("avatar", f.str("portrait"), "isFollow", me.follows.contains(f.id),
                        "isAuth", LiankaAccountApi.faceAuth(f), "nickname", f.nickname(), "userId", f.id));
            }
            c.ok(Store.page(rows, ClassicMomentApi.intOf(c.json(), "pageNumber"), ClassicMomentApi.intOf(c.json(), "pageSize")));
        });
        // ---- blacklist ----
        s.route("GET", "/user/blacklist/page", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long id : me.blacks) {
                Store.User u = c.store.user(id);
                if (u != null) rows.add(Store.obj("avatar", u.str("portrait"), "gender", gender(u), "nickname", u.nickname(),
                        "userId", String.valueOf(u.id)));
            }
            c.ok(pageData(c, rows));
        });
        s.route("GET", "/user/blacklist/action", c -> black(c, c.ql("userId", 0),
                "1".equals(c.q("status")) || "true".equals(c.q("status"))));
        s.route("GET", "/im/blackFriend/add", c -> black(c, c.ql("friendId", 0), true));
        s.route("GET", "/im/blackFriend/delBlack", c -> black(c, c.ql("friendId", 0), false));
        // ---- friends and friend requests ----
        s.route("GET", "/im/friend/friendList", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long id : me.friends) {
                Store.User u = c.store.user(id);
                if (u != null) rows.add(Store.obj("nickname", u.nickname(), "avatar", u.str("portrait"), "gender", gender(u),
                        "userId", u.id, "remark", me.marks.getOrDefault(u.id, "")));
            }
            c.ok(rows);
        });
        s.route("GET", "/im/friend/updateRemark", c -> {
            Store.User me = me(c);
            if (!me.friends.contains(c.ql("friendId", 0))) fail(c, "对方不是你的好友");
            else {
                c.server.tim.remark(me.id, c.ql("friendId", 0), c.q("remark"));
                me.marks.put(c.ql("friendId", 0), c.q("remark"));
                c.ok("", "备注已更新");
            }
        });
        s.route("GET", "/im/friend/isFriend", c -> c.ok(me(c).friends.contains(c.ql("friendId", 0))));
        s.route("GET", "/im/friend/delFriend", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(c.ql("friendId", 0));
            if (u == null || !me.friends.remove(u.id)) {
                fail(c, "对方不是你的好友");
                return;
            }
            u.friends.remove(me.id);
            c.server.tim.unfriend(me.id, u.id);
            me.privacy.remove(u.id);
            c.ok("", "已删除好友");
        });
        s.route("GET", "/im/friend/checkPrivateFriend", c -> c.ok(me(c).privacy.containsKey(c.ql("friendId", 0))));
        s.route("POST", "/im/set/privateTips", c -> {
            Store.User me = me(c);
            me.profile.addProperty("privateTips", !LiankaAccountApi.setting(me, "privateTips"));
            c.ok(String.valueOf(LiankaAccountApi.setting(me, "privateTips")));
        });
        s.route("POST", "/im/friendApply", c -> apply(c, ClassicSocialApi.longOf(c.json(), "userId"), str(c.json(), "content")));
        s.route("POST", "/im/friendApply/applyFriendPop", c -> apply(c, ClassicSocialApi.longOf(c.json(), "userId"), "打了个招呼"));
        s.route("GET", "/im/friendApply/applyList", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> recent = new ArrayList<>(), older = new ArrayList<>();
            for (Store.FriendReq r : c.store.friendReqs) {
                Store.User u = c.store.user(r.from);
                if (r.to != me.id || u == null) continue;
                r.seen = true;
                Map<String, Object> row = Store.obj("applyUser", Store.obj("userId", String.valueOf(u.id),
                        "nickname", u.nickname(), "avatar", u.str("portrait"), "gender", gender(u)),
                        "id", String.valueOf(r.id), "content", r.content, "status", String.valueOf(r.status + 1));
                (System.currentTimeMillis() - r.created < 3 * 86400000L ? recent : older).add(0, row);
            }
            c.ok(Store.obj("recentRecords", recent, "threeAgoRecords", older));
        });
        s.route("GET", "/im/friendApply/applyCount", c -> {
            Store.User me = me(c);
            int n = 0;
            for (Store.FriendReq r : c.store.friendReqs) if (r.to == me.id && r.status == 0 && !r.seen) n++;
            c.ok(String.valueOf(n));
        });
        s.route("GET", "/im/friendApply/agree", c -> answer(c, true));
        s.route("GET", "/im/friendApply/reject", c -> answer(c, false));
        // ---- helper chat ----
        s.route("POST", "/im/helper/chat", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : c.store.helperMsgs) {
                if (m.get("userId").equals(me.id)) {
                    m.put("read", true);
                    rows.add(0, m);
                }
            }
            // pages count back from the newest message; each page is shown oldest first
            List<Map<String, Object>> page = Store.page(rows, c.qi("pageNumber", 1), 20);
            java.util.Collections.reverse(page);
            c.ok(page);
        });
        s.route("POST", "/im/helper/readCount", c -> {
            Store.User me = me(c);
            int n = 0;
            for (Map<String, Object> m : c.store.helperMsgs) if (m.get("userId").equals(me.id) && !(Boolean) m.get("read")) n++;
            c.ok(String.valueOf(n));
        });
        s.route("POST", "/im/helper/readMessage", c -> {
            Store.User me = me(c);
            for (Store.FriendReq r : c.store.friendReqs) if (r.to == me.id) r.seen = true;
            c.ok("");
        });
        s.route("GET", "/im/helper/replay", c -> {
            Store.User me = me(c);
            String q = c.q("content").trim();
            if (q.isEmpty()) {
                fail(c, "请输入内容");
                return;
            }
            c.ok(helper(c.store, me, q));
        });
        s.route("GET", "/im/helper/setKeyword", c -> {
            Store.User me = me(c);
            Map<String, Object> m = helperMsg(c.store, me, c.q("msgId"));
            if (m == null) fail(c, "消息不存在");
            else {
                m.put("isHandler", "1");
                me.profile.addProperty("helperKeyword", c.q("keyword"));
                c.ok("", "设置成功");
            }
        });
        s.route("GET", "/im/helper/delMsg", c -> {
            Map<String, Object> m = helperMsg(c.store, me(c), c.q("msgId"));
            if (m == null) fail(c, "消息不存在");
            else {
                c.store.helperMsgs.remove(m);
                c.ok("", "已删除");
            }
        });
        // ---- private space: the owner's id is the space id ----
        // space: creates the space with the password, or, once it exists, opens it (the Messages tab's password entry)
        s.route("GET", "/im/privateSpace/space", c -> {
            Store.User me = me(c);
            if (me.spacePassword != null) {
                if (me.spacePassword.equals(c.q("password"))) c.ok(String.valueOf(me.id));
                else fail(c, "密码错误");
            } else if (c.q("password").length() < 4) fail(c, "密码至少4位");
            else {
                me.spacePassword = c.q("password");
                c.ok(String.valueOf(me.id), "创建成功");
            }
        });
        s.route("GET", "/im/privateSpace/updatePassword", c -> {
            Store.User me = me(c);
            if (me.spacePassword == null || c.ql("spaceId", 0) != me.id) fail(c, "私密空间不存在");
            else if (c.q("password").length() < 4) fail(c, "密码至少4位");
            else {
                me.spacePassword = c.q("password");
                me.privacy.replaceAll((k, v) -> me.spacePassword);
                c.ok("", "修改成功");
            }
        });
        s.route("GET", "/im/privateSpace/joinSpace", c -> {
            Store.User me = me(c);
            if (me.spacePassword == null || !me.spacePassword.equals(c.q("password"))) fail(c, "密码错误");
            else if (!me.friends.contains(c.ql("friendId", 0))) fail(c, "对方不是你的好友");
            else {
                c.server.tim.group(me.id, c.ql("friendId", 0), "private_space_" + me.id + "_" + c.ql("friendId", 0));
                me.privacy.put(c.ql("friendId", 0), me.spacePassword);
                c.ok("", "已移入私密空间");
            }
        });
        s.route("GET", "/im/privateSpace/delSpace", c -> {
            Store.User me = me(c);
            if (me.spacePassword == null || c.ql("spaceId", 0) != me.id) fail(c, "私密空间不存在");
            else {
                me.spacePassword = null;
                for (Long id : me.privacy.keySet()) c.server.tim.group(me.id, id, null);
                me.privacy.clear();
                c.ok("", "已删除私密空间");
            }
        });
        s.route("GET", "/im/privateSpace/removeSpace", c -> {
            Store.User me = me(c);
            if (c.ql("spaceId", 0) == me.id) c.server.tim.group(me.id, c.ql("userId", 0), null);
            if (c.ql("spaceId", 0) != me.id || me.privacy.remove(c.ql("userId", 0)) == null) fail(c, "对方不在私密空间");
            else c.ok("", "已移出私密空间");
        });
        s.route("POST", "/im/privateSpace/hasPrivateSpace", c -> c.ok(me(c).spacePassword != null));
        s.route("GET", "/im/privateSpace/checkSpace", c -> {
            Store.User me = me(c);
            if (me.spacePassword == null) fail(c, "还没有私密空间");
            else if (!me.spacePassword.equals(c.q("password"))) fail(c, "密码错误");
            else c.ok(String.valueOf(me.id));
        });
        // IM messages live on the IM server, not here: a search over them finds nothing on this server.
        s.route("GET", "/im/getChatRecord", c -> {
            me(c);
            c.ok(new ArrayList<String>());
        });
        // ---- nearby (same paths as classic's; classic calls go to its handlers) ----
        StandInServer.Handler classicLog = s.handler("GET", "/msg/user/location.log"),
                classicMeet = s.handler("GET", "/msg/nearby/meetList"),
                classicMeetUser = s.handler("GET", "/msg/nearby/meetUserList");
        s.route("GET", "/msg/user/location.log", c -> {
            if (c.classic()) {
                classicLog.handle(c);
                return;
            }
            Store.User me = me(c);
            try {
                double lat = Double.parseDouble(c.header("lat")), lng = Double.parseDouble(c.header("lng"));
                c.store.sightings.add(Store.obj("userId", me.id, "lat", lat, "lng", lng, "time", System.currentTimeMillis(),
                        "address", ClassicAccountApi.nearestCity(lng, lat)));
                c.ok("");
            } catch (NumberFormatException e) {
                fail(c, "没有位置信息");
            }
        });
        s.route("GET", "/msg/nearby/meetList", c -> {
            if (c.classic()) {
                classicMeet.handle(c);
                return;
            }
            Store.User me = me(c);
            String g = c.q("gender");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> e : ClassicSocialApi.meetings(c.store, me).entrySet()) {
                Store.User u = c.store.user(e.getKey());
                if (g.matches("[01]") && !g.equals(String.valueOf(gender(u)))) continue;
                rows.add(meetRow(u, e.getValue().get(e.getValue().size() - 1), e.getValue().size()));
            }
            c.ok(rows);
        });
        s.route("GET", "/msg/nearby/meetUserList", c -> {
            if (c.classic()) {
                classicMeetUser.handle(c);
                return;
            }
            Store.User me = me(c);
            Store.User u = c.store.user(c.ql("meetUserId", 0));
            List<Map<String, Object>> times = u == null ? new ArrayList<>()
                    : ClassicSocialApi.meetings(c.store, me).getOrDefault(u.id, new ArrayList<>());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : times) rows.add(0, meetRow(u, t, times.size()));
            c.ok(Store.obj("list", rows, "total", rows.size()));
        });
        // ---- match and recommendations ----
        s.route("GET", "/user/getUserMatchNum", c -> c.ok(ClassicSocialApi.matchesLeft(me(c))));
        s.route("GET", "/user/match", c -> {
            Store.User me = me(c);
            if (ClassicSocialApi.matchesLeft(me) <= 0) {
                fail(c, "今日匹配次数已用完");
                return;
            }
            String g = c.q("gender").replace("woman", "0").replace("man", "1");
            List<Store.User> pool = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u != me && !u.nickname().isEmpty() && !c.store.blocked(me, u)
                        && (!g.matches("[01]") || g.equals(String.valueOf(gender(u))))) pool.add(u);
            }
            if (pool.isEmpty()) {
                fail(c, "暂时没有匹配到合适的人，请稍后再试");
                return;
            }
            Store.User other = pool.get(RANDOM.nextInt(pool.size()));
            if (me.extraMatches > 0 && me.matches >= ClassicSocialApi.FREE_MATCHES) me.extraMatches--;
            else me.matches++;
            Map<String, Object> row = matchRow(me, other);
            c.store.matchLog.add(Store.obj("userId", me.id, "row", row));
            c.ok(row, "匹配成功");
        });
        s.route("GET", "/user/getMatchList", c -> {
            Store.User me = me(c);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : c.store.matchLog) if (m.get("userId").equals(me.id)) rows.add(0, m.get("row"));
            c.ok(rows);
        });
        s.route("GET", "/user/match/isMatchSuccess", c -> {
            Store.User me = me(c);
            Store.User other = c.store.user(c.ql("matchUserId", 0));
            if (other == null) fail(c, "用户不存在");
            else c.ok(me.follows.contains(other.id) && other.follows.contains(me.id) ? "1" : "0");
        });
        s.route("GET", "/user/match/getVirtualUserList", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u != me && !u.str("portrait").isEmpty() && !c.store.blocked(me, u)) {
                    rows.add(Store.obj("id", String.valueOf(u.id), "portrait", u.str("portrait")));
                }
            }
            c.ok(rows);
        });
        s.route("GET", "/user/getMatchAvatars", c -> {
            Store.User me = me(c);
            String g = c.q("gender");
            List<String> avatars = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u != me && !u.str("portrait").isEmpty() && (!g.matches("[01]") || g.equals(String.valueOf(gender(u))))) {
                    avatars.add(u.str("portrait"));
                }
            }
            c.ok(Store.obj("matchNum", String.valueOf(ClassicSocialApi.matchesLeft(me)), "avatars", avatars));
        });
        s.route("POST", "/user/find/feed", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || u.nickname().isEmpty() || me.follows.contains(u.id) || c.store.blocked(me, u)
                        || !LiankaAccountApi.setting(u, "switchShowCard")) continue;
                String birth = u.str("birth");
                rows.add(Store.obj("userId", String.valueOf(u.id), "nickname", u.nickname(), "gender", gender(u),
                        "avatar", u.str("portrait"), "sign", u.str("sign"), "birthInfo", LiankaAccountApi.birthInfo(birth),
                        "bgImg", u.str("bgImg"), "constellation", LiankaAccountApi.constellation(birth)));
            }
            c.ok(rows);
        });
    }

    /** Follows or unfollows; answers the new state: "1" mutual, "3" one way, "2" not following. */
    static String follow(Store store, Store.User me, Store.User other, boolean on) {
        if (!on) {
            me.follows.remove(other.id);
            return "2";
        }
        if (me.follows.add(other.id)) store.notify(other.id, me.id, 5, me.id, "关注了你");
        return other.follows.contains(me.id) ? "1" : "3";
    }

    /** A user's people by LianKa's list type: "1" followed, "2" mutual follows, "3" fans. */
    private static Collection<Store.User> people(Store store, Store.User u, String type) {
        List<Store.User> out = new ArrayList<>();
        if ("3".equals(type)) return store.fansOf(u);
        for (Long id : u.follows) {
            Store.User o = store.user(id);
            if (o != null && (!"2".equals(type) || o.follows.contains(u.id))) out.add(o);
        }
        return out;
    }

    /** People as UserFriendBean, seen by viewer. */
    private static List<Map<String, Object>> friendRows(Store store, Collection<Store.User> people, Store.User viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User o : people) {
            if (store.blocked(viewer, o)) continue;
            rows.add(Store.obj("userId", String.valueOf(o.id), "nickname", o.nickname(), "avatar", o.str("portrait"),
                    "gender", gender(o), "isFaceAuth", LiankaAccountApi.faceAuth(o), "isOfficialAuth", false,
                    "isFollow", viewer.follows.contains(o.id), "isEachFollow", viewer.follows.contains(o.id) && o.follows.contains(viewer.id)));
        }
        return rows;
    }

    /** PageData: total and one page (pageNumber, 20 a page). */
    private static Map<String, Object> pageData(Call c, List<Map<String, Object>> rows) {
        return Store.obj("total", rows.size(), "list", Store.page(rows, c.qi("pageNumber", 1), 20));
    }

    private static void black(Call c, long otherId, boolean on) {
        Store.User me = me(c);
        Store.User other = c.store.user(otherId);
        if (other == null || other == me) {
            fail(c, "用户不存在");
            return;
        }
        if (on) {
            me.blacks.add(other.id);
            me.follows.remove(other.id);
            other.follows.remove(me.id);
            c.ok("1", "已拉黑");
        } else {
            me.blacks.remove(other.id);
            c.ok("0", "已移出黑名单");
        }
    }

    private static void apply(Call c, long to, String content) {
        Store.User me = me(c);
        Store.User other = c.store.user(to);
        if (other == null || other == me) fail(c, "用户不存在");
        else if (me.friends.contains(other.id)) fail(c, "你们已经是好友了");
        else if (c.store.blocked(me, other)) fail(c, "对方已将你拉黑");
        else {
            Store.FriendReq r = null;
            for (Store.FriendReq x : c.store.friendReqs) if (x.from == me.id && x.to == other.id && x.status == 0) r = x;
            if (r == null) {
                r = new Store.FriendReq();
                r.id = c.store.nextId();
                r.from = me.id;
                r.to = other.id;
                c.store.friendReqs.add(r);
            }
            r.content = content;
            r.seen = false;
            if (c.path.endsWith("applyFriendPop")) c.ok(true, "招呼已发送");
            else c.ok("", "好友申请已发送");
        }
    }

    /** Agrees to or rejects the request with this id, sent to the caller (status 1 agreed, 2 rejected). */
    private static void answer(Call c, boolean agreed) {
        Store.User me = me(c);
        Store.FriendReq r = null;
        for (Store.FriendReq x : c.store.friendReqs) if (String.valueOf(x.id).equals(c.q("id")) && x.to == me.id) r = x;
        Store.User other = r == null ? null : c.store.user(r.from);
        if (other == null || r.status != 0) {
            fail(c, "好友申请不存在");
            return;
        }
        r.status = agreed ? 1 : 2;
        if (agreed) c.server.tim.befriend(me, other, null);
        if (agreed) c.store.befriend(me, other);
        c.ok("", agreed ? "已同意" : "已拒绝");
    }

    /** Stores the user's question as a row with no msgType, which the assistant's screen draws as the user's own. */
    private static Map<String, Object> helper(Store store, Store.User me, String content) {
        Map<String, Object> m = Store.obj("userId", me.id, "msgId", String.valueOf(store.nextId()), "flow", "1",
                "content", content, "isHandler", "0", "createTime", Store.now(), "isHide", "0",
                "data", Store.obj(), "read", true);
        store.helperMsgs.add(m);
        return m;
    }

    private static Map<String, Object> helperMsg(Store store, Store.User me, String msgId) {
        for (Map<String, Object> m : store.helperMsgs) if (m.get("userId").equals(me.id) && m.get("msgId").equals(msgId)) return m;
        return null;
    }

    private static Map<String, Object> meetRow(Store.User u, Map<String, Object> sighting, int count) {
        return Store.obj("meetUserId", u.id, "userAuth", LiankaAccountApi.faceAuth(u), "nickname", u.nickname(),
                "gender", gender(u), "avatar", u.str("portrait"),
                "meetTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((Long) sighting.get("time"))),
                "city", sighting.get("address"), "address", sighting.get("address"), "meetCount", count);
    }

    /** A match as MatchNewBean: the score counts shared labels and a shared star-sign element. */
    private static Map<String, Object> matchRow(Store.User me, Store.User other) {
        List<String> mine = LiankaAccountApi.labels(me, "interest"), theirs = LiankaAccountApi.labels(other, "interest");
        List<String> shared = new ArrayList<>(mine);
        shared.retainAll(theirs);
        String myBirth = me.str("birth"), birth = other.str("birth");
        int score = Math.min(99, 60 + 8 * shared.size() + (LiankaAccountApi.birthInfo(myBirth).equals(LiankaAccountApi.birthInfo(birth)) ? 10 : 0));
        return Store.obj("matchUserId", String.valueOf(other.id), "matchNickname", other.nickname(),
                "matchAvatar", other.str("portrait"), "matchGender", String.valueOf(gender(other)),
                "mineGender", String.valueOf(gender(me)), "matchScore", String.valueOf(score),
                "isPortraitAuth", LiankaAccountApi.portraitAuth(other), "interestLabel", String.join(",", shared.isEmpty() ? theirs : shared),
                "constellation", LiankaAccountApi.constellation(birth), "mineConstellation", LiankaAccountApi.constellation(myBirth),
                "mineAgeLevel", LiankaAccountApi.birthInfo(myBirth), "ageLevel", LiankaAccountApi.birthInfo(birth));
    }
}
