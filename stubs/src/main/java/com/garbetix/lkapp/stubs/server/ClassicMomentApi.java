// Stand-in server for LianKa classic's backend (net.APIService), moments part: tabs, topics, publish, feeds (hot,
// follow, same city, by topic, a user's own), detail, likes, comments, recommended users, search and its history,
// interaction notices and system notices.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.P;
import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seeds six topics when registered, then adds the moment routes. Feeds take the caller's
 * Store.visibleMoments, filter them by category, city, topic or text, may order them with hot()
 * (likes plus twice the comments, newer first on ties) and page the rows through Store helpers.
 * Likes, comments, comment likes and new posts leave Store notices of types 1, 2, 6 and 3; the
 * notice list walks them newest first and marks each one it returns as read. Publishing pays 15
 * coins when a post raises the user's days in its first topic from 14 to 15.
 */
final class ClassicMomentApi {
    /** The 关注 (follow) tab's category: the id HomeFollowFragment sends. */
    static final String FOLLOW_CATEGORY = "410528281977430016";

    private ClassicMomentApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        for (String name : new String[]{"今日份快乐", "晒晒我的宠物", "旅行日记", "美食分享", "运动打卡", "我的穿搭"}) {
            Store.Topic t = new Store.Topic();
            t.id = st.nextId();
            t.name = name;
            st.topics.put(t.id, t);
        }
        s.route("GET", P + "mine/selectSection", c -> c.ok(list(Store.obj("categoryId", "1", "name", "热门"),
                Store.obj("categoryId", FOLLOW_CATEGORY, "name", "关注"), Store.obj("categoryId", "3", "name", "同城"))));
        s.route("GET", P + "user/getTopicsList", c -> c.ok(c.store.topicRows(new ArrayList<>(c.store.topics.keySet()))));
        s.route("POST", P + "user/dynamic/publish_dynamic_new", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.Moment m = new Store.Moment();
            m.id = c.store.nextId();
            m.userId = me.id;
            m.content = str(p, "content");
            m.type = str(p, "dynamicType").isEmpty() ? "1" : str(p, "dynamicType");
            for (JsonElement e : arr(p, "fileUrls")) m.files.add(e.getAsString());
            for (JsonElement e : arr(p, "topicIds")) if (c.store.topics.containsKey(e.getAsLong())) m.topicIds.add(e.getAsLong());
            m.cover = str(p, "imageUrl").isEmpty() && !m.files.isEmpty() ? m.files.get(0) : str(p, "imageUrl");
            m.location = str(p, "location");
            m.address = str(p, "address");
            m.lat = p.has("lat") ? p.get("lat").getAsDouble() : 0;
            m.lng = p.has("lng") ? p.get("lng").getAsDouble() : 0;
            m.visibility = p.has("visibility") ? p.get("visibility").getAsInt() : 0;
            if (m.content.trim().isEmpty() && m.files.isEmpty()) {
                c.fail("内容不能为空");
                return;
            }
            for (Store.User o : c.store.users.values()) {
                if (o != me && (o.follows.contains(me.id) || o.friends.contains(me.id)) && c.store.canSee(o, m)) {
                    c.store.notify(o.id, me.id, 3, m.id, "发布了新动态");
                }
            }
            long topic = m.topicIds.isEmpty() ? -1 : m.topicIds.get(0);
            boolean newDay = punchDays(c.store, me.id, topic) == 14;
            c.store.moments.put(m.id, m);
            int days = punchDays(c.store, me.id, topic);
            boolean reward = newDay && days == 15;
            if (reward) c.store.addCoins(me, 15, "话题打卡15天奖励", "");
            c.ok(Store.obj("days", String.valueOf(days), "status", reward ? 15 : 1), "发布成功");
        });
        s.route("POST", P + "mine/selectTopicPunch", c -> {
            JsonObject p = c.json();
            c.ok(punchDays(c.store, c.me().id, p.has("topId") ? p.get("topId").getAsLong() : 0));
        });
        s.route("POST", P + "user/dynamic/delete_dynamic", c -> {
            Store.User me = c.me();
            Store.Moment m = c.store.moments.get(c.json().get("dynamicId").getAsLong());
            if (m == null || m.userId != me.id) {
                c.fail("动态不存在");
                return;
            }
            c.store.moments.remove(m.id);
            c.store.comments.values().removeIf(x -> !x.video && x.targetId == m.id);
            c.store.notices.removeIf(n -> n.sourceId == m.id);
            c.ok("删除成功", "删除成功");
        });
        s.route("POST", P + "mine/selectWorldHotNew", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String category = str(p, "categoryId");
            List<Store.Moment> all = c.store.visibleMoments(me);
            if (FOLLOW_CATEGORY.equals(category)) all.removeIf(m -> !me.follows.contains(m.userId) && m.userId != me.id);
            else if ("3".equals(category)) all.removeIf(m -> !m.location.equals(me.str("city")));
            else hot(c.store, all);
            c.ok(Store.listModel(c.store.moments(all, me), intOf(p, "pageNum"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "mine/hottopicdynamic", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            List<Store.Moment> all = hot(c.store, c.store.visibleMoments(me));
            c.ok(Store.records(c.store.moments(all, me), intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "mine/selectsamecity", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String city = str(p, "city");
            List<Store.Moment> all = c.store.visibleMoments(me);
            all.removeIf(m -> !m.location.equals(city) && !m.address.equals(city));
            c.ok(Store.records(c.store.moments(all, me), intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "user/dynamic/select_by_topic", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            long topic = p.has("topicId") ? p.get("topicId").getAsLong() : 0;
            List<Store.Moment> all = c.store.visibleMoments(me);
            all.removeIf(m -> !m.topicIds.contains(topic));
            if (intOf(p, "section") != 1) hot(c.store, all);
            c.ok(Store.records(c.store.moments(all, me), intOf(p, "pageNum"), intOf(p, "pageSize")));
        });
        s.route("GET", P + "user/dynamic/topicsdetil", c -> {
            Store.Topic t = c.store.topics.get(c.ql("topicId", 0));
            if (t == null) c.fail("话题不存在");
            else c.ok(topic(c.store, t));
        });
        s.route("POST", P + "mine/homeNews", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            long othersId = p.has("othersId") ? p.get("othersId").getAsLong() : 0;
            long uid = othersId == 0 ? me.id : othersId;
            Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            for (Store.Moment m : c.store.visibleMoments(me)) {
                if (m.userId != uid) continue;
                Map<String, Object> row = c.store.moment(m, me);
                row.put("createtime", m.time);
                row.put("likes", String.valueOf(m.likes.size()));
                byDay.computeIfAbsent(m.time.substring(0, 10), k -> new ArrayList<>()).add(row);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet()) {
                groups.add(Store.obj("createtime", e.getKey(), "userHomepagerDynamicRespDtos", e.getValue()));
            }
            c.ok(Store.listModel(groups, intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "user/dynamic/select_dynamic_detail", c -> {
            Store.User me = c.me();
            Store.Moment m = c.store.moments.get(c.json().get("dynamicId").getAsLong());
            if (m == null || !c.store.canSee(me, m)) c.fail("动态不存在或已删除");
            else c.ok(c.store.moment(m, me));
        });
        s.route("POST", P + "user/dynamic/insertDynamicLikeNew", c -> {
            Store.User me = c.me();
            Store.Moment m = c.store.moments.get(c.json().get("dynamicId").getAsLong());
            if (m == null || !c.store.canSee(me, m)) {
                c.fail("动态不存在或已删除");
                return;
            }
            if (!m.likes.remove(me.id)) {
                m.likes.add(me.id);
                c.store.notify(m.userId, me.id, 1, m.id, "赞了你的动态");
            }
            c.ok(c.store.commentRow(me.id, null, me));
        });
        s.route("POST", P + "user/dynamic/insertDynamicCommentNew", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.Moment m = c.store.moments.get(p.get("dynamicId").getAsLong());
            if (m == null || !c.store.canSee(me, m)) {
                c.fail("动态不存在或已删除");
                return;
            }
            if (str(p, "content").trim().isEmpty()) {
                c.fail("评论内容不能为空");
                return;
            }
            Store.Comment x = new Store.Comment();
            x.id = c.store.nextId();
            x.targetId = m.id;
            x.userId = me.id;
            x.content = str(p, "content");
            long friendId = p.has("friendId") ? p.get("friendId").getAsLong() : 0;
            if (friendId != m.userId && friendId != me.id && c.store.user(friendId) != null) x.replyUserId = friendId;
            c.store.comments.put(x.id, x);
            c.store.notify(m.userId, me.id, 2, m.id, x.content).commentId = x.id;
            if (x.replyUserId != 0) c.store.notify(x.replyUserId, me.id, 2, m.id, x.content).commentId = x.id;
            c.ok(c.store.commentRow(me.id, x, me), "评论成功");
        });
        s.route("POST", P + "user/dynamic/getDynamicCommentList", c -> {
            JsonObject p = c.json();
            c.ok(Store.listModel(commentRows(c, p), intOf(p, "pageNum") > 0 ? intOf(p, "pageNum") : intOf(p, "currentPage"),
                    intOf(p, "pageSize")));
        });
        s.route("POST", P + "user/dynamic/selectComment", c -> {
            JsonObject p = c.json();
            c.ok(Store.listModel2(commentRows(c, p), intOf(p, "currentPage") > 0 ? intOf(p, "currentPage") : intOf(p, "pageNum"),
                    intOf(p, "pageSize")));
        });
        s.route("POST", P + "user/dynamic/updateCommentLike", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.Comment x = c.store.comments.get(p.get("commentId").getAsLong());
            if (x == null) {
                c.fail("评论不存在");
                return;
            }
            if (intOf(p, "commentStatus") == 1) {
                if (x.likes.add(me.id)) c.store.notify(x.userId, me.id, 6, x.targetId, "赞了你的评论").commentId = x.id;
            } else {
                x.likes.remove(me.id);
            }
            c.ok(String.valueOf(x.likes.size()));
        });
        s.route("POST", P + "user/dynamic/getDynamicLikeList", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.Moment m = c.store.moments.get(p.get("dynamicId").getAsLong());
            List<Map<String, Object>> rows = new ArrayList<>();
            if (m != null && c.store.canSee(me, m)) for (Long id : m.likes) rows.add(c.store.commentRow(id, null, me));
            c.ok(Store.listModel(rows, intOf(p, "pageNum"), intOf(p, "pageSize")));
        });
        s.route("POST", "/lkPlatform/mobile/banner/selectBanner", c -> c.ok(null, "暂无广告"));
        s.route("POST", P + "user/recommendUser", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || me.follows.contains(u.id) || c.store.blocked(me, u) || u.nickname().isEmpty()) continue;
                List<Map<String, Object>> shots = new ArrayList<>();
                for (Store.Moment m : c.store.visibleMoments(me)) {
                    if (m.userId == u.id && !m.cover.isEmpty() && shots.size() < 3) {
                        shots.add(Store.obj("dynamicId", m.id, "dynamicUrl", m.cover));
                    }
                }
                out.add(Store.obj("dynamicDetailResponseList", shots, "headImg", u.str("portrait"), "nickName", u.nickname(),
                        "sign", u.str("sign"), "userId", u.id));
            }
            c.ok(out);
        });
        // ---- search ----
        s.route("POST", P + "search/searchUserDynamicLike", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String key = str(p, "content");
            List<Store.Moment> all = c.store.visibleMoments(me);
            all.removeIf(m -> !m.content.contains(key));
            c.ok(Store.listModel2(c.store.moments(all, me), intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "search/searchUserTopicLike", c -> {
            c.me();
            JsonObject p = c.json();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Topic t : c.store.topics.values()) if (t.name.contains(str(p, "content"))) rows.add(topic(c.store, t));
            c.ok(Store.listModel2(rows, intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "search/searchUserByNickname", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String key = str(p, "content");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || c.store.blocked(me, u) || key.isEmpty() || !(u.nickname().contains(key) || u.str("lkid").equals(key))) continue;
                rows.add(Store.obj("add_friend_by_mobile", 1, "add_friend_verification", 1, "allow_strangers_view", 1,
                        "bg_img", u.str("bgImg"), "birth", 0, "blacklist_sound", 1, "constellation", u.str("constellation"),
                        "create_time", u.createTime, "device_token", "", "experience", 0, "face_img", u.str("faceImg"),
                        "face_login", 0, "face_time", 0, "face_token", "", "gender", u.str("gender"), "gift_coin", 0,
                        "id", u.id, "is_vip", 0, "k_icon", 0, "latest_login_equipment", "", "lkid", u.str("lkid"),
                        "lkid_status", 0, "login_time", 0, "mobile", "", "modify_time", 0, "mood", 0,
                        "nickname", u.nickname(), "password", "", "personal_code", "", "portrait", u.str("portrait"),
                        "real_img", "", "register_type", 1, "salt", "", "sign", u.str("sign"), "status", 1, "token", "",
                        "zone", u.zone));
            }
            c.ok(Store.listModel2(rows, intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "search/recomTopic", c -> {
            c.me();
            List<Store.Topic> ts = new ArrayList<>(c.store.topics.values());
            ts.sort(Comparator.comparingInt((Store.Topic t) -> -momentsIn(c.store, t.id).size()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Topic t : ts) rows.add(topic(c.store, t));
            c.ok(rows);
        });
        s.route("POST", P + "historySearch/add", c -> {
            Store.User me = c.me();
            String content = str(c.json(), "content").trim();
            if (content.isEmpty()) {
                c.fail("搜索内容为空");
                return;
            }
            c.store.histories.removeIf(h -> h.get("userId").equals(me.id) && h.get("content").equals(content));
            c.store.histories.add(0, Store.obj("content", content, "createTime", System.currentTimeMillis(),
                    "id", c.store.nextId(), "isDelete", 0, "updateTime", System.currentTimeMillis(), "userId", me.id));
            c.ok("");
        });
        s.route("GET", P + "historySearch/selectHistorySearchByUserId", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : c.store.histories) if (h.get("userId").equals(me.id)) rows.add(h);
            c.ok(rows);
        });
        s.route("GET", P + "historySearch/deleteAllHistorySearch", c -> {
            Store.User me = c.me();
            c.store.histories.removeIf(h -> h.get("userId").equals(me.id));
            c.ok("", "已清空");
        });
        // ---- notices ----
        s.route("POST", P + "user/selectUserNotify", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Integer type = p.has("sourceType") && !p.get("sourceType").isJsonNull() ? p.get("sourceType").getAsInt() : null;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = c.store.notices.size() - 1; i >= 0; i--) {
                Store.Notice n = c.store.notices.get(i);
                Store.User from = c.store.user(n.from);
                if (n.to != me.id || from == null || !ofType(n, type)) continue;
                Store.Moment m = c.store.moments.get(n.sourceId);
                rows.add(Store.obj("barSecs", 0, "content", n.content, "creatTime", n.time,
                        "dynamicContent", m == null ? "" : m.content, "operateTime", n.time,
                        "fileUrl", m == null ? "" : m.cover, "id", String.valueOf(n.id), "isBar", 0, "kicon", 0,
                        "isFollow", me.follows.contains(from.id) ? 1 : 0, "follow", me.follows.contains(from.id) ? 1 : 0,
                        "nickname", from.nickname(), "portrait", from.str("portrait"), "receiveId", String.valueOf(me.id),
                        "senderId", String.valueOf(from.id), "sourceId", String.valueOf(n.sourceId), "sourceType", n.type,
                        "status", n.read ? 1 : 0, "userDynamicCommentId", String.valueOf(n.commentId),
                        "visibility", m == null ? 0 : m.visibility));
                n.read = true;
            }
            c.ok(Store.listModel(rows, intOf(p, "pageNum"), intOf(p, "pageSize")));
        });
        s.route("GET", P + "user/getUserNotityCount", c -> {
            Store.User me = c.me();
            Integer type = c.q("type").isEmpty() ? null : c.qi("type", 0);
            int n = 0;
            for (Store.Notice x : c.store.notices) if (x.to == me.id && !x.read && ofType(x, type)) n++;
            c.ok(n);
        });
        s.route("POST", P + "user/getPrivacyFriendNotityCount", c -> {
            Store.User me = c.me();
            int n = 0;
            for (Store.Notice x : c.store.notices) {
                if (x.to == me.id && !x.read && c.form().getOrDefault("password", "").equals(me.privacy.get(x.from))) n++;
            }
            c.ok(n);
        });
        s.route("GET", P + "sysnotifi/getsysnotifi", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : c.store.sysNotices) {
                if (n.get("toUser").equals(me.id)) {
                    n.put("read", true);
                    rows.add(0, n);
                }
            }
            c.ok(rows);
        });
        s.route("GET", P + "sysnotifi/getgetsysnotifinum", c -> {
            Store.User me = c.me();
            int n = 0;
            for (Map<String, Object> x : c.store.sysNotices) if (x.get("toUser").equals(me.id) && !(Boolean) x.get("read")) n++;
            c.ok(n);
        });
    }

    private static boolean ofType(Store.Notice n, Integer type) {
        return type == null || n.type == type || (type == 1 && n.type == 6);
    }

    private static List<Map<String, Object>> commentRows(Call c, JsonObject p) {
        Store.User me = c.me();
        Store.Moment m = c.store.moments.get(p.get("dynamicId").getAsLong());
        List<Map<String, Object>> rows = new ArrayList<>();
        if (m == null || !c.store.canSee(me, m)) return rows;
        for (Store.Comment x : c.store.commentsOf(m.id, false)) rows.add(0, c.store.commentRow(x.userId, x, me));
        return rows;
    }

    /** Sorts by likes + 2 x comments, newest first among equals. */
    private static List<Store.Moment> hot(Store store, List<Store.Moment> list) {
        list.sort(Comparator.comparingInt((Store.Moment m) -> -(m.likes.size() + 2 * store.commentsOf(m.id, false).size()))
                .thenComparingLong(m -> -m.created));
        return list;
    }

    private static List<Store.Moment> momentsIn(Store store, long topicId) {
        List<Store.Moment> out = new ArrayList<>();
        for (Store.Moment m : store.moments.values()) if (m.topicIds.contains(topicId)) out.add(m);
        return out;
    }

    /** Days on which the user posted into the topic. */
    private static int punchDays(Store store, long userId, long topicId) {
        Set<String> days = new LinkedHashSet<>();
        for (Store.Moment m : momentsIn(store, topicId)) if (m.userId == userId) days.add(m.time.substring(0, 10));
        return days.size();
    }

    /** A topic as TopicData / SearchRecomHotTopicBean. */
    private static Map<String, Object> topic(Store store, Store.Topic t) {
        List<Store.Moment> ms = momentsIn(store, t.id);
        Set<Long> people = new LinkedHashSet<>();
        int hot = 0;
        for (Store.Moment m : ms) {
            people.add(m.userId);
            hot += 1 + m.likes.size() + store.commentsOf(m.id, false).size();
        }
        return Store.obj("createTime", t.created, "dynamicNum", ms.size(), "id", t.id, "initDynamicNum", 0, "initTopicsHot", 0,
                "initUserNum", 0, "isActivity", 0, "isHot", hot > 0 ? 1 : 0, "modifyTime", t.created, "name", t.name,
                "status", 1, "topicsHot", hot, "topicsUrl", t.url, "userId", t.userId, "userNum", people.size(), "weight", 0,
                "topicsPeople", people.size());
    }

    static int intOf(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static Iterable<JsonElement> arr(JsonObject p, String key) {
        return p.has(key) && p.get(key).isJsonArray() ? p.getAsJsonArray(key) : new com.google.gson.JsonArray();
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        List<T> out = new ArrayList<>();
        for (T t : items) out.add(t);
        return out;
    }
}
