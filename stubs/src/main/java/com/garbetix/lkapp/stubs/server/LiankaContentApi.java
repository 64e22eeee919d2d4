// Stand-in server for LianKa's own backend, content part (FindApi/VideoApi/UserApi/CommonApi content calls): posts
// and videos (publish, feeds, detail, delete, views), likes, votes, comments and replies, topics and topic follows,
// search and its history, interaction notices.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.str;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.brief;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.fail;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.me;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers HTTP handlers on the given server that keep posts, videos, comments, votes, topics,
 * search history and notices in the call's shared Store, and most handlers first resolve the
 * caller with me(c). Feed and list routes gather posts through visible, which applies canSee and a
 * filter; some then reorder by hot (likes plus comments), and the result is shaped into response
 * maps by content, rows or oldRows before page cuts one page from the query or body numbers.
 * Likes, comments and replies call store.notify, and the notice list route marks each matching
 * notice read. Deleting a post also drops its non-video comments and its notices. Votes are keyed
 * by option ids taken from nextId, so a vote call finds its post by searching every post for that
 * option.
 */
final class LiankaContentApi {
    private LiankaContentApi() {
    }

    static void register(StandInServer s) {
        // ---- publish, feeds, detail ----
        s.route("POST", "/content/v2/content/publish", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            Store.Content x = new Store.Content();
            x.userId = me.id;
            x.type = "1".equals(str(p, "type")) ? "1" : "0";
            x.title = str(p, "title");
            if (p.has("images") && p.get("images").isJsonArray()) for (JsonElement e : p.getAsJsonArray("images")) x.images.add(e.getAsString());
            x.videoUrl = str(p, "videoUrl");
            x.videoPic = str(p, "videoPic");
            x.visual = str(p, "visual").isEmpty() ? "1" : str(p, "visual");
            x.addressVisual = str(p, "addressVisual").isEmpty() ? "1" : str(p, "addressVisual");
            if (x.type.equals("1") ? x.videoUrl.isEmpty() : x.title.trim().isEmpty() && x.images.isEmpty()) {
                fail(c, x.type.equals("1") ? "请选择视频" : "内容不能为空");
                return;
            }
            x.topicId = topicOf(c.store, me, str(p, "topicId"), str(p, "topicTitle"));
            JsonObject vote = p.has("vote") && p.get("vote").isJsonObject() ? p.getAsJsonObject("vote") : new JsonObject();
            if (vote.has("options") && vote.get("options").isJsonArray() && vote.getAsJsonArray("options").size() >= 2) {
                x.voteTitle = str(vote, "title");
                for (JsonElement e : vote.getAsJsonArray("options")) x.options.put(c.store.nextId(), e.getAsString());
            }
            String[] place = LiankaAccountApi.place(c);
            x.province = place[0];
            x.city = place[1];
            x.address = place[1];
            try {
                x.lat = Double.parseDouble(c.header("lat"));
                x.lng = Double.parseDouble(c.header("lng"));
            } catch (NumberFormatException e) {
                x.lat = x.lng = 0;
            }
            x.id = c.store.nextId();
            c.store.contents.put(x.id, x);
            c.ok(String.valueOf(x.id), "发布成功");
        });
        s.route("POST", "/content/v2/content/feed", c -> {
            Store.User me = me(c);
            int type = c.qi("type", 0);
            c.ok(page(c, rows(c, me, hot(c.store, visible(c.store, me, x -> type != 1 || x.type.equals("1"))))));
        });
        s.route("POST", "/content/v2/content/v2/feed", c -> {
            Store.User me = me(c);
            c.ok(page(c, rows(c, me, hot(c.store, visible(c.store, me, x -> true)))));
        });
        s.route("POST", "/content/v2/follow/feed", c -> {
            Store.User me = me(c);
            c.ok(page(c, rows(c, me, visible(c.store, me, x -> me.follows.contains(x.userId) || me.topicFollows.contains(x.topicId)))));
        });
        s.route("GET", "/content/v2/content/sameCity", c -> {
            Store.User me = me(c);
            String city = me.str("city").isEmpty() ? LiankaAccountApi.place(c)[1] : me.str("city");
            c.ok(page(c, rows(c, me, visible(c.store, me, x -> !city.isEmpty() && city.equals(x.city)))));
        });
        s.route("POST", "/content/v2/content/aboutLike", c -> {
            Store.User me = me(c);
            long uid = c.ql("userId", me.id);
            Store.User u = c.store.user(uid);
            if (u != null && u != me && !LiankaAccountApi.setting(u, "switchShowLike")) c.ok(new ArrayList<>());
            else c.ok(page(c, rows(c, me, visible(c.store, me, x -> x.likes.contains(uid)))));
        });
        s.route("GET", "/content/v2/content/aboutMe", c -> {
            Store.User me = me(c);
            String type = "1".equals(c.q("type")) ? "1" : "0";
            c.ok(page(c, rows(c, me, visible(c.store, me, x -> x.userId == me.id && x.type.equals(type)))));
        });
        s.route("GET", "/content/v2/content/aboutUser", c -> {
            Store.User me = me(c);
            long uid = c.ql("userId", me.id);
            if (!c.query.containsKey("type")) { // UserApi.getUserVideo: the user's videos as UserVideoListBean
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Store.Content x : visible(c.store, me, x -> x.userId == uid && x.type.equals("1"))) {
                    Map<String, Object> r = content(c, x, me);
                    rows.add(Store.obj("address", r.get("location"), "commentQuantity", comments(c.store, x.id, 0).size(),
                            "id", x.id, "isFollow", me.follows.contains(x.userId), "isStar", x.likes.contains(me.id),
                            "starQuantity", x.likes.size(), "title", x.title, "status", "1", "user", r.get("user"),
                            "video", video(c.store, x)));
                }
                c.ok(page(c, rows));
                return;
            }
            String type = "1".equals(c.q("type")) ? "1" : "0";
            c.ok(page(c, rows(c, me, visible(c.store, me, x -> x.userId == uid && x.type.equals(type)))));
        });
        s.route("POST", "/content/v2/content/detail", c -> {
            Store.User me = me(c);
            Store.Content x = c.store.contents.get(c.ql("contentId", 0));
            if (x == null || !canSee(c.store, me, x)) fail(c, "内容不存在或已删除");
            else {
                x.views++;
                c.ok(content(c, x, me));
            }
        });
        s.route("GET", "/content/v2/content/del", c -> {
            Store.User me = me(c);
            if (!delete(c.store, me, c.ql("id", 0))) fail(c, "内容不存在");
            else c.ok("", "删除成功");
        });
        s.route("GET", "/dynamic/data/followList", c -> {
            Store.User me = me(c);
            c.ok(page(c, oldRows(c, me, visible(c.store, me, x -> me.follows.contains(x.userId)))));
        });
        s.route("GET", "/dynamic/data/feed", c -> {
            Store.User me = me(c);
            c.ok(page(c, oldRows(c, me, visible(c.store, me, x -> x.userId == me.id || me.follows.contains(x.userId)
                    || me.topicFollows.contains(x.topicId)))));
        });
        s.route("GET", "/dynamic/data/sameCityList", c -> {
            Store.User me = me(c);
            String city = me.str("city");
            c.ok(page(c, oldRows(c, me, visible(c.store, me, x -> !city.isEmpty() && city.equals(x.city)))));
        });
        // ---- videos (vd/data) ----
        s.route("GET", "/vd/data/starFeed", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Content x : hot(c.store, visible(c.store, me, x -> x.type.equals("1")))) {
                Map<String, Object> r = content(c, x, me);
                List<Map<String, Object>> stars = new ArrayList<>();
                for (Long id : x.likes) stars.add(brief(c.store.user(id)));
                rows.add(Store.obj("video", Store.obj("address", r.get("location"), "commentQuantity",
                        comments(c.store, x.id, 0).size(), "id", x.id, "isFollow", me.follows.contains(x.userId),
                        "isStar", x.likes.contains(me.id), "starQuantity", x.likes.size(), "title", x.title,
                        "pageViews", String.valueOf(x.views), "user", r.get("user"), "distanceTime", r.get("distanceTime"),
                        "video", video(c.store, x)), "starQuantity", String.valueOf(x.likes.size()), "starUsers", stars));
            }
            c.ok(page(c, rows));
        });
        s.route("GET", "/vd/data/updateVideoPageView", c -> {
            me(c);
            Store.Content x = c.store.contents.get(c.ql("id", 0));
            if (x == null) fail(c, "视频不存在");
            else c.ok(String.valueOf(++x.views));
        });
        s.route("GET", "/vd/data/deleteByVideoId", c -> {
            if (!delete(c.store, me(c), c.ql("videoId", 0))) fail(c, "视频不存在");
            else c.ok("", "删除成功");
        });
        s.route("POST", "/vd/data/upload", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            if (str(p, "videoUrl").isEmpty()) {
                fail(c, "请选择视频");
                return;
            }
            Store.Content x = new Store.Content();
            x.id = c.store.nextId();
            x.userId = me.id;
            x.type = "1";
            x.title = str(p, "title");
            x.videoUrl = str(p, "videoUrl");
            x.videoPic = str(p, "coverPic").isEmpty() ? str(p, "videoPic") : str(p, "coverPic");
            x.city = me.str("city");
            c.store.contents.put(x.id, x);
            c.ok(String.valueOf(x.id), "发布成功");
        });
        // ---- likes and votes ----
        s.route("GET", "/content/v2/like/content", c -> {
            Store.User me = me(c);
            Store.Content x = c.store.contents.get(c.ql("contentId", 0));
            if (x == null || !canSee(c.store, me, x)) {
                fail(c, "内容不存在或已删除");
                return;
            }
            java.util.Set<Long> set = c.qi("type", 0) == 1 ? x.privateLikes : x.likes;
            if (c.qi("status", 0) == 1) {
                if (set.add(me.id) && set == x.likes) c.store.notify(x.userId, me.id, 1, x.id, "赞了你的" + kind(x));
            } else {
                set.remove(me.id);
            }
            c.ok(String.valueOf(x.likes.size()));
        });
        s.route("GET", "/content/v2/content/vote", c -> vote(c, true));
        s.route("GET", "/dynamic/vote/cancel", c -> vote(c, false));
        // ---- comments ----
        s.route("POST", "/content/v2/comment/content", c -> comment(c, false));
        s.route("POST", "/content/v2/comment/comment", c -> comment(c, true));
        s.route("GET", "/content/v2/comment/list", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Comment x : comments(c.store, c.ql("contentId", 0), 0)) rows.add(0, commentRow(c.store, x, me, true));
            c.ok(page(c, rows));
        });
        s.route("GET", "/content/v2/comment/replyList", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Comment x : comments(c.store, c.ql("contentId", 0), c.ql("commentId", 0))) {
                rows.add(commentRow(c.store, x, me, false));
            }
            c.ok(page(c, rows));
        });
        s.route("GET", "/content/v2/comment/like", c -> {
            Store.User me = me(c);
            Store.Comment x = c.store.comments.get(c.ql("commentId", 0));
            if (x == null) {
                fail(c, "评论不存在");
                return;
            }
            if ("1".equals(c.q("status"))) {
                if (x.likes.add(me.id)) c.store.notify(x.userId, me.id, 6, x.targetId, "赞了你的评论").commentId = x.id;
            } else {
                x.likes.remove(me.id);
            }
            c.ok(String.valueOf(x.likes.size()));
        });
        // ---- topics ----
        s.route("GET", "/content/v2/topic/topicHotSearchList", c -> {
            me(c);
            List<Store.Topic> ts = new ArrayList<>(c.store.topics.values());
            ts.sort(Comparator.comparingInt((Store.Topic t) -> -inTopic(c.store, t.id)));
            c.ok(topics(c.store, ts, null));
        });
        s.route("POST", "/content/v2/topic/searchTopic", c -> {
            me(c);
            String key = str(c.json(), "content").trim();
            List<Store.Topic> ts = new ArrayList<>();
            for (Store.Topic t : c.store.topics.values()) if (!key.isEmpty() && t.name.contains(key)) ts.add(t);
            c.ok(topics(c.store, ts, null));
        });
        s.route("POST", "/dynamic/dynamicTopic/latestTopic", c -> {
            me(c);
            List<Store.Topic> ts = new ArrayList<>(c.store.topics.values());
            ts.sort(Comparator.comparingLong((Store.Topic t) -> -t.created));
            c.ok(topics(c.store, ts, null));
        });
        s.route("POST", "/admin/dynamictopic/insertSensitiveWords", c -> {
            Store.User me = me(c);
            String name = str(c.json(), "content").trim();
            if (name.isEmpty()) fail(c, "话题不能为空");
            else c.ok(String.valueOf(topicOf(c.store, me, "-1", name)));
        });
        s.route("POST", "/content/v2/topic/detail/top", c -> {
            Store.User me = me(c);
            Store.Topic t = c.store.topics.get(ClassicSocialApi.longOf(c.json(), "topicId"));
            if (t == null) {
                fail(c, "话题不存在");
                return;
            }
            List<Store.Content> in = hot(c.store, visible(c.store, me, x -> x.topicId == t.id));
            Store.User owner = c.store.user(t.userId);
            c.ok(Store.obj("createTime", t.created, "followTopic", me.topicFollows.contains(t.id), "topicId", t.id,
                    "topicTitle", t.name, "userAvatar", owner == null ? "" : owner.str("portrait"),
                    "userNickname", owner == null ? "脸咔" : owner.nickname(), "coverPic", cover(c.store, t),
                    "tips", tips(c.store, t), "dynamicId", in.isEmpty() ? "" : String.valueOf(in.get(0).id)));
        });
        s.route("POST", "/content/v2/topic/detail", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            long topic = ClassicSocialApi.longOf(p, "topicId");
            List<Store.Content> in = visible(c.store, me, x -> x.topicId == topic);
            if (ClassicMomentApi.intOf(p, "type") == 2) hot(c.store, in);
            c.ok(Store.page(rows(c, me, in), ClassicMomentApi.intOf(p, "pageNumber"), ClassicMomentApi.intOf(p, "pageSize")));
        });
        s.route("POST", "/content/v2/topicFollow/follow", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            Store.Topic t = c.store.topics.get(ClassicSocialApi.longOf(p, "topicId"));
            if (t == null) fail(c, "话题不存在");
            else if ("1".equals(str(p, "status"))) {
                me.topicFollows.add(t.id);
                c.ok("1", "关注成功");
            } else {
                me.topicFollows.remove(t.id);
                c.ok("2", "已取消关注");
            }
        });
        s.route("POST", "/content/v2/topicFollow/list", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            Store.User u = c.store.user(ClassicSocialApi.longOf(p, "otherId"));
            if (u == null) u = me;
            List<Store.Topic> ts = new ArrayList<>();
            for (Long id : u.topicFollows) if (c.store.topics.containsKey(id)) ts.add(c.store.topics.get(id));
            List<Map<String, Object>> rows = topics(c.store, ts, me);
            c.ok(p.has("pageNumber") ? Store.page(rows, ClassicMomentApi.intOf(p, "pageNumber"), ClassicMomentApi.intOf(p, "pageSize")) : rows);
        });
        // ---- search ----
        s.route("GET", "/user/search/selectHistorySearchByUserId", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : c.store.histories) if (h.get("userId").equals(me.id)) rows.add(h);
            c.ok(rows);
        });
        s.route("POST", "/user/search/addHistory", c -> {
            Store.User me = me(c);
            String content = str(c.json(), "content").trim();
            if (content.isEmpty()) {
                fail(c, "搜索内容为空");
                return;
            }
            c.store.histories.removeIf(h -> h.get("userId").equals(me.id) && h.get("content").equals(content));
            c.store.histories.add(0, Store.obj("content", content, "createTime", System.currentTimeMillis(),
                    "id", c.store.nextId(), "isDelete", 0, "updateTime", System.currentTimeMillis(), "userId", me.id));
            List<Store.Topic> ts = new ArrayList<>();
            for (Store.Topic t : c.store.topics.values()) if (t.name.contains(content)) ts.add(t);
            c.ok(topics(c.store, ts, null));
        });
        s.route("GET", "/user/search/deleteAllHistorySearch", c -> {
            Store.User me = me(c);
            c.store.histories.removeIf(h -> h.get("userId").equals(me.id));
            c.ok("", "已清空");
        });
        s.route("POST", "/user/searchUserByNickName", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            String key = str(p, "content").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || key.isEmpty() || c.store.blocked(me, u) || !u.nickname().contains(key)) continue;
                rows.add(Store.obj("isFollow", me.follows.contains(u.id), "gender", LiankaAccountApi.gender(u),
                        "nickname", u.nickname(), "sign", u.str("sign"), "id", String.valueOf(u.id), "portrait", u.str("portrait")));
            }
            c.ok(Store.page(rows, ClassicMomentApi.intOf(p, "pageNumber"), ClassicMomentApi.intOf(p, "pageSize")));
        });
        // ---- interaction notices: sourceType 1 likes, 2 comments, 5 follows ----
        s.route("POST", "/sys/notify/selectUserNotifyList", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            int source = ClassicMomentApi.intOf(p, "sourceType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Notice n : c.store.notices) {
                if (n.to != me.id || !(source == 1 ? n.type == 1 || n.type == 6 : n.type == source)) continue;
                n.read = true;
                Store.User from = c.store.user(n.from);
                if (from == null) continue;
                Store.Content x = c.store.contents.get(n.sourceId);
                Store.Comment cm = c.store.comments.get(n.commentId);
                rows.add(0, Store.obj("isFollow", me.follows.contains(from.id), "gender", LiankaAccountApi.gender(from),
                        "headImg", from.str("portrait"), "createTime", n.time, "nickName", from.nickname(),
                        "notifyContent", n.content, "userId", String.valueOf(from.id),
                        "dynamicContent", x == null ? "" : x.title, "dynamicId", String.valueOf(n.sourceId),
                        "coverPic", x == null ? "" : x.type.equals("1") ? x.videoPic : x.images.isEmpty() ? "" : x.images.get(0),
                        "vdCotent", x == null ? "" : x.videoUrl, "dynamicUrl", x == null || x.images.isEmpty() ? "" : x.images.get(0),
                        "sourceType", x == null ? "0" : x.type, "commentData", cm == null ? "" : cm.content));
            }
            c.ok(Store.page(rows, ClassicMomentApi.intOf(p, "pageNumber"), ClassicMomentApi.intOf(p, "pageSize")));
        });
        s.route("POST", "/sys/notify/selectUserNotifyCount", c -> {
            Store.User me = me(c);
            int source = ClassicMomentApi.intOf(c.json(), "sourceType");
            int n = 0;
            for (Store.Notice x : c.store.notices) {
                if (x.to == me.id && !x.read && (source == 0 || x.type == source || source == 1 && x.type == 6)) n++;
            }
            c.ok(String.valueOf(n));
        });
    }

    /** The topic a post names: an existing id, else ("-1") the topic titled so, made when new; 0 for none. */
    private static long topicOf(Store store, Store.User me, String id, String title) {
        try {
            if (store.topics.containsKey(Long.parseLong(id))) return Long.parseLong(id);
        } catch (NumberFormatException e) {
            // no id: look the title up
        }
        if (title == null || title.trim().isEmpty()) return 0;
        for (Store.Topic t : store.topics.values()) if (t.name.equals(title.trim())) return t.id;
        Store.Topic t = new Store.Topic();
        t.id = store.nextId();
        t.userId = me.id;
        t.name = title.trim();
        store.topics.put(t.id, t);
        return t.id;
    }

    private static String kind(Store.Content x) {
        return x.type.equals("1") ? "视频" : "动态";
    }

    /** Post visibility: visual "1" everyone, "2" mutual follows, "3" only me. */
    static boolean canSee(Store store, Store.User viewer, Store.Content x) {
        Store.User owner = store.user(x.userId);
        if (owner == null || store.blocked(viewer, owner)) return false;
        if (owner == viewer) return true;
        if (x.visual.equals("3")) return false;
        return !x.visual.equals("2") || owner.follows.contains(viewer.id) && viewer.follows.contains(owner.id);
    }

    /** Posts the viewer may see that pass the filter, newest first. */
    static List<Store.Content> visible(Store store, Store.User me, Predicate<Store.Content> filter) {
        List<Store.Content> out = new ArrayList<>();
        for (Store.Content x : store.contents.values()) if (canSee(store, me, x) && filter.test(x)) out.add(0, x);
        return out;
    }

    /** Sorts by likes + comments, most first (stable, so newest first among equals). */
    static List<Store.Content> hot(Store store, List<Store.Content> list) {
        list.sort(Comparator.comparingInt((Store.Content x) -> -(x.likes.size() + comments(store, x.id, -1).size())));
        return list;
    }

    private static boolean delete(Store store, Store.User me, long id) {
        Store.Content x = store.contents.get(id);
        if (x == null || x.userId != me.id) return false;
        store.contents.remove(id);
        store.comments.values().removeIf(cm -> !cm.video && cm.targetId == id);
        store.notices.removeIf(n -> n.sourceId == id);
        return true;
    }

    /** One page by the pageNumber/pageSize query (page size 10 when absent). */
    static <T> List<T> page(Call c, List<T> all) {
        return Store.page(all, c.qi("pageNumber", 1), c.qi("pageSize", 10));
    }

    /** Comments on a post: parent 0 top-level, -1 all, else the replies under that comment. */
    static List<Store.Comment> comments(Store store, long contentId, long parent) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment x : store.comments.values()) {
            if (!x.video && x.targetId == contentId && (parent < 0 || x.parentId == parent)) out.add(x);
        }
        return out;
    }

    private static void comment(Call c, boolean reply) {
        Store.User me = me(c);
        JsonObject p = c.json();
        Store.Content x = c.store.contents.get(ClassicSocialApi.longOf(p, "contentId"));
        Store.Comment parent = reply ? c.store.comments.get(ClassicSocialApi.longOf(p, "commentId")) : null;
        if (x == null || !canSee(c.store, me, x) || reply && (parent == null || parent.targetId != x.id)) {
            fail(c, "内容不存在或已删除");
            return;
        }
        if (str(p, "content").trim().isEmpty()) {
            fail(c, "评论内容不能为空");
            return;
        }
        Store.Comment cm = new Store.Comment();
        cm.id = c.store.nextId();
        cm.targetId = x.id;
        cm.userId = me.id;
        cm.content = str(p, "content");
        if (parent != null) {
            cm.parentId = parent.parentId == 0 ? parent.id : parent.parentId;
            cm.replyUserId = parent.userId;
        }
        c.store.comments.put(cm.id, cm);
        c.store.notify(x.userId, me.id, 2, x.id, cm.content).commentId = cm.id;
        if (parent != null && parent.userId != x.userId) c.store.notify(parent.userId, me.id, 2, x.id, cm.content).commentId = cm.id;
        c.ok(commentRow(c.store, cm, me, false), "评论成功");
    }

    /** A comment as VideoCommentItemBean (with its first two replies when top-level). */
    private static Map<String, Object> commentRow(Store store, Store.Comment x, Store.User me, boolean withReplies) {
        List<Store.Comment> replies = x.parentId == 0 ? comments(store, x.targetId, x.id) : new ArrayList<>();
        List<Map<String, Object>> child = new ArrayList<>();
        if (withReplies) for (int i = 0; i < Math.min(2, replies.size()); i++) child.add(commentRow(store, replies.get(i), me, false));
        Store.User u = store.user(x.userId), r = store.user(x.replyUserId);
        return Store.obj("commentId", x.id, "commentQuantity", replies.size(), "commentUser", u == null ? null : brief(u),
                "content", x.content, "distanceTime", ClassicVideoApi.ago(x.created), "isLike", x.likes.contains(me.id),
                "replyUser", r == null ? null : brief(r), "likeQuantity", x.likes.size(), "childComment", child,
                "currentPage", 1);
    }

    private static void vote(Call c, boolean join) {
        Store.User me = me(c);
        long option = c.ql("optionId", 0);
        Store.Content x = null;
        for (Store.Content y : c.store.contents.values()) if (y.options.containsKey(option)) x = y;
        if (x == null || !canSee(c.store, me, x)) {
            fail(c, "投票不存在");
            return;
        }
        boolean voted = false;
        for (java.util.Set<Long> v : x.voters.values()) voted |= v.contains(me.id);
        if (join && voted) {
            fail(c, "已经投过票了");
            return;
        }
        if (join) x.voters.computeIfAbsent(option, k -> new java.util.LinkedHashSet<>()).add(me.id);
        else x.voters.getOrDefault(option, new java.util.HashSet<>()).remove(me.id);
        c.ok(voteVo(x, me), join ? "投票成功" : "已取消投票");
    }

    /** A post's vote as VoteData. */
    private static Map<String, Object> voteVo(Store.Content x, Store.User me) {
        int total = 0;
        for (java.util.Set<Long> v : x.voters.values()) total += v.size();
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map.Entry<Long, String> o : x.options.entrySet()) {
            java.util.Set<Long> v = x.voters.getOrDefault(o.getKey(), new java.util.HashSet<>());
            options.add(Store.obj("id", o.getKey(), "join", v.contains(me.id), "joinNum", v.size(),
                    "rate", total == 0 ? 0 : Math.round(100f * v.size() / total), "title", o.getValue(), "selected", v.contains(me.id)));
        }
        return Store.obj("joinNum", total, "options", options, "title", x.voteTitle);
    }

    private static Map<String, Object> video(Store store, Store.Content x) {
        int[] size = store.imageSize(x.videoPic);
        return Store.obj("coverPic", x.videoPic, "videoPic", x.videoPic, "title", x.title, "videoUrl", x.videoUrl,
                "width", size[0], "height", size[1], "isVerify", false);
    }

    /** A post as HomeRecommentBean. */
    static Map<String, Object> content(Call c, Store.Content x, Store.User me) {
        Store.User u = c.store.user(x.userId);
        Store.Topic t = c.store.topics.get(x.topicId);
        List<Map<String, Object>> images = new ArrayList<>(), likers = new ArrayList<>();
        for (String f : x.images) {
            int[] s = c.store.imageSize(f);
            images.add(Store.obj("url", f, "width", s[0], "height", s[1]));
        }
        for (Long id : x.likes) if (c.store.user(id) != null) likers.add(brief(c.store.user(id)));
        boolean shown = !"0".equals(x.addressVisual);
        return Store.obj("dataType", 0, "adView", null, "location", Store.obj("address", shown ? x.address : "",
                        "city", shown ? x.city : "", "distance", distance(c, x), "district", shown ? x.district : "",
                        "isVisual", x.addressVisual, "province", shown ? x.province : ""),
                "user", brief(u), "voteVo", x.options.isEmpty() ? null : voteVo(x, me), "commentQuantity", String.valueOf(comments(c.store, x.id, -1).size()),
                "pageViewQuantity", String.valueOf(x.views), "likeQuantity", x.likes.size(), "isLike", x.likes.contains(me.id),
                "distanceTime", ClassicVideoApi.ago(x.created), "isFollow", me.follows.contains(x.userId),
                "isPublicLike", x.likes.contains(me.id), "isPrivateLike", x.privateLikes.contains(me.id), "type", x.type,
                "id", String.valueOf(x.id), "topicId", t == null ? "" : String.valueOf(t.id), "topicTitle", t == null ? "" : t.name,
                "likeCount", String.valueOf(x.likes.size()), "dynamic", Store.obj("title", x.title, "images", images),
                "bannerInfo", null, "isBanner", false, "likeUsers", likers, "video", video(c.store, x));
    }

    private static List<Map<String, Object>> rows(Call c, Store.User me, List<Store.Content> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Content x : list) out.add(content(c, x, me));
        return out;
    }

    /** Posts as FollowListData (the older dynamic/data lists). */
    private static List<Map<String, Object>> oldRows(Call c, Store.User me, List<Store.Content> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Content x : list) {
            Map<String, Object> r = content(c, x, me);
            Map<String, Object> loc = new java.util.LinkedHashMap<>((Map<String, Object>) r.get("location"));
            loc.remove("isVisual");
            out.add(Store.obj("commentQuantity", comments(c.store, x.id, -1).size(), "content", x.title,
                    "distanceTime", r.get("distanceTime"), "id", x.id, "images", ((Map<?, ?>) r.get("dynamic")).get("images"),
                    "isFollow", r.get("isFollow"), "isStar", r.get("isLike"), "location", loc, "starQuantity", x.likes.size(),
                    "topicId", x.topicId, "topicTitle", r.get("topicTitle"), "user", r.get("user"), "voteVo", r.get("voteVo"),
                    "bannerInfo", null, "isBanner", false));
        }
        return out;
    }

    /** Distance from the caller's lat/lng headers to where the post was made, e.g. "1.2km" ("" when unknown). */
    private static String distance(Call c, Store.Content x) {
        try {
            double lat = Double.parseDouble(c.header("lat")), lng = Double.parseDouble(c.header("lng"));
            if (x.lat == 0 && x.lng == 0) return "";
            double dLat = Math.toRadians(x.lat - lat), dLng = Math.toRadians(x.lng - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(x.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            return String.format("%.1fkm", 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h))));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static int inTopic(Store store, long topicId) {
        int n = 0;
        for (Store.Content x : store.contents.values()) if (x.topicId == topicId) n++;
        return n;
    }

    private static String cover(Store store, Store.Topic t) {
        if (!t.url.isEmpty()) return t.url;
        for (Store.Content x : store.contents.values()) {
            if (x.topicId == t.id && x.visual.equals("1")) return x.type.equals("1") ? x.videoPic : x.images.isEmpty() ? "" : x.images.get(0);
        }
        return "";
    }

    private static String tips(Store store, Store.Topic t) {
        return inTopic(store, t.id) + "条内容";
    }

    /** Topics as TopicBean / HomeHotTopic / SearchResultBean / UserFocusTopicBean / SquareCircleTopicBean. */
    private static List<Map<String, Object>> topics(Store store, List<Store.Topic> ts, Store.User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Topic t : ts) {
            int followers = 0;
            for (Store.User u : store.users.values()) if (u.topicFollows.contains(t.id)) followers++;
            out.add(Store.obj("topicId", String.valueOf(t.id), "title", t.name, "tips", tips(store, t),
                    "hotQuantity", String.valueOf(inTopic(store, t.id) + followers), "coverPic", cover(store, t),
                    "status", 1, "isFollow", viewer != null && viewer.topicFollows.contains(t.id)));
        }
        return out;
    }
}
