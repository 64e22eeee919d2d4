// Stand-in server for LianKa classic's backend (net.APIService), short-video part (/vd/...): upload, the recommended,
// followed and same-city feeds, search, a user's videos and liked videos, likes, comments and comment likes.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.str;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ClassicVideoApi {
    private ClassicVideoApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "/vd/data/app/upload", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            if (str(p, "videoUrl").isEmpty() || str(p, "title").trim().isEmpty()) {
                c.fail("请填写标题并选择视频");
                return;
            }
            Store.Video v = new Store.Video();
            v.id = c.store.nextId();
            v.userId = me.id;
            v.title = str(p, "title");
            v.url = str(p, "videoUrl");
            v.cover = str(p, "coverPic");
            v.visualRange = ClassicMomentApi.intOf(p, "visualRange");
            v.city = me.str("city");
            c.store.videos.put(v.id, v);
            c.ok(ClassicMomentApi.list(String.valueOf(v.id)), "发布成功");
        });
        s.route("GET", "/vd/data/app/recommendlist", c -> {
            Store.User me = c.me();
            List<Store.Video> all = videos(c.store, me, v -> true);
            all.sort(Comparator.comparingInt((Store.Video v) -> -(v.stars.size() + c.store.commentsOf(v.id, true).size())));
            c.ok(rows(c, me, all));
        });
        s.route("GET", "/vd/data/app/followlist", c -> {
            Store.User me = c.me();
            c.ok(rows(c, me, videos(c.store, me, v -> me.follows.contains(v.userId))));
        });
        s.route("GET", "/vd/data/app/citylist", c -> {
            Store.User me = c.me();
            c.ok(rows(c, me, videos(c.store, me, v -> !v.city.isEmpty() && v.city.equals(me.str("city")))));
        });
        s.route("GET", "/vd/data/app/search", c -> {
            Store.User me = c.me();
            String title = c.q("title");
            c.ok(rows(c, me, videos(c.store, me, v -> v.title.contains(title))));
        });
        s.route("GET", "/vd/data/app/oneList", c -> {
            Store.User me = c.me();
            long uid = c.ql("userId", me.id);
            c.ok(rows(c, me, videos(c.store, me, v -> v.userId == uid)));
        });
        s.route("GET", "/vd/data/app/starList", c -> {
            Store.User me = c.me();
            long uid = c.ql("userId", me.id);
            c.ok(rows(c, me, videos(c.store, me, v -> v.stars.contains(uid))));
        });
        s.route("GET", "/vd/star/app/video", c -> {
            Store.User me = c.me();
            Store.Video v = c.store.videos.get(c.ql("vdId", 0));
            if (v == null) c.fail("视频不存在");
            else if (v.stars.remove(me.id)) c.ok("0", "取消点赞");
            else {
                v.stars.add(me.id);
                c.ok("1", "点赞成功");
            }
        });
        s.route("GET", "/vd/comment/app/list", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Comment x : c.store.commentsOf(c.ql("vdId", 0), true)) {
                Store.User u = c.store.user(x.userId);
                if (u == null) continue;
                rows.add(0, Store.obj("avatar", u.str("portrait"), "content", x.content, "distanceTime", ago(x.created),
                        "id", x.id, "nickname", u.nickname(), "star", x.likes.contains(me.id), "starQuantity", x.likes.size(),
                        "userId", u.id));
            }
            c.ok(Store.page(rows, 1, c.qi("pageSize", 20)));
        });
        s.route("POST", "/vd/comment/app/video", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.Video v = c.store.videos.get(p.has("vdId") ? p.get("vdId").getAsLong() : 0);
            if (v == null || str(p, "content").trim().isEmpty()) {
                c.fail(v == null ? "视频不存在" : "评论内容不能为空");
                return;
            }
            Store.Comment x = new Store.Comment();
            x.id = c.store.nextId();
            x.video = true;
            x.targetId = v.id;
            x.userId = me.id;
            x.content = str(p, "content");
            c.store.comments.put(x.id, x);
            c.ok(String.valueOf(x.id), "评论成功");
        });
        s.route("GET", "/vd/comment/app/star", c -> {
            Store.User me = c.me();
            Store.Comment x = c.store.comments.get(c.ql("commentId", 0));
            if (x == null || !x.video) c.fail("评论不存在");
            else if (x.likes.remove(me.id)) c.ok("0");
            else {
                x.likes.add(me.id);
                c.ok("1");
            }
        });
    }

    /** Videos the viewer may see (visualRange as a moment's visibility), newest first, that pass the filter. */
    private static List<Store.Video> videos(Store store, Store.User me, Predicate<Store.Video> filter) {
        List<Store.Video> out = new ArrayList<>();
        for (Store.Video v : store.videos.values()) {
            Store.Moment probe = new Store.Moment();
            probe.userId = v.userId;
            probe.visibility = v.visualRange;
            if (store.canSee(me, probe) && filter.test(v)) out.add(0, v);
        }
        return out;
    }

    /** One page (pageNumber, pageSize) of videos as FollowVideoListBeanItem / VideoSearchBeanItem. */
    private static List<Map<String, Object>> rows(Call c, Store.User me, List<Store.Video> all) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Video v : Store.page(all, c.qi("pageNumber", 1), c.qi("pageSize", 10))) {
            Store.User u = c.store.user(v.userId);
            int[] size = c.store.imageSize(v.cover);
            rows.add(Store.obj("avatar", u.str("portrait"), "commentQuantity", c.store.commentsOf(v.id, true).size(),
                    "coverPic", v.cover, "follow", me.follows.contains(u.id) ? 1 : 0, "height", size[1], "id", v.id,
                    "nickname", u.nickname(), "star", v.stars.contains(me.id), "starQuantity", v.stars.size(),
                    "title", v.title, "userId", u.id, "videoUrl", v.url, "city", v.city, "width", size[0]));
        }
        return rows;
    }

    static String ago(long time) {
        long min = (System.currentTimeMillis() - time) / 60000;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 1440) return (min / 60) + "小时前";
        return (min / 1440) + "天前";
    }
}
