// Stand-in server for LianKa's own backend, face part (CommonApi/UserApi face calls): real-person authentication,
// face scan and face search over the users' stored faces, star match, the wish wall and who wished for me.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.fail;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.gender;
import static com.garbetix.lkapp.stubs.server.LiankaAccountApi.me;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiankaFaceApi {
    /** Scores (0-100) from which a face counts as the same person, and as look-alike. */
    static final double SAME = 80, ALIKE = 50;

    private LiankaFaceApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "/user/faceAuthentic", c -> {
            Store.User me = me(c);
            byte[] face = image(c.store, c.q("faceImage"));
            if (face == null) {
                fail(c, "未检测到人脸");
                return;
            }
            for (Store.User o : c.store.users.values()) {
                byte[] other = image(c.store, o.str("faceImg"));
                if (o != me && other != null && BaiduFaceApi.similarity(face, other) >= 90) {
                    fail(c, "该人脸已认证其他账号");
                    return;
                }
            }
            me.profile.addProperty("faceImg", c.q("faceImage"));
            byte[] portrait = image(c.store, me.str("portrait"));
            me.profile.addProperty("portraitAuth", portrait != null && BaiduFaceApi.similarity(face, portrait) >= ALIKE);
            c.ok("", "认证成功");
        });
        s.route("POST", "/user/face/scan", c -> {
            Store.User me = me(c);
            byte[] face = image(c.store, c.q("faceImage"));
            if (face == null) {
                fail(c, "未检测到人脸");
                return;
            }
            List<Object[]> alike = alike(c.store, face, null);
            Map<String, Object> top;
            String status;
            if (!alike.isEmpty() && (Double) alike.get(0)[1] >= SAME) {
                Store.User u = (Store.User) alike.remove(0)[0];
                status = u == me ? "5" : "1";
                top = scanUser(c.store, me, u, null, face);
            } else {
                Map<String, Object> known = null;
                for (Map<String, Object> w : c.store.wishes) {
                    byte[] other = "3".equals(w.get("type")) ? image(c.store, (String) w.get("faceImage")) : null;
                    if (other != null && BaiduFaceApi.similarity(face, other) >= SAME) known = w;
                }
                status = known != null ? "3" : "4";
                top = scanUser(c.store, me, null, known == null ? c.q("faceImage") : (String) known.get("faceImage"), face);
            }
            List<Map<String, Object>> similar = new ArrayList<>();
            for (Object[] a : alike) {
                Store.User u = (Store.User) a[0];
                if (u == me || similar.size() >= 10) continue;
                Map<String, Object> row = scanUser(c.store, me, u, null, face);
                row.put("isPortraitAuth", String.valueOf(row.get("isPortraitAuth")));
                row.put("isRecentRegister", String.valueOf(System.currentTimeMillis() - u.createTime < 7 * 86400000L));
                row.put("matchInfo", "");
                row.put("matchTitle", "");
                similar.add(row);
            }
            c.ok(Store.obj("status", status, "scanUser", top, "similarUsers", similar));
        });
        s.route("POST", "/user/face/starMatch", c -> {
            me(c);
            byte[] face = image(c.store, c.q("faceImage"));
            if (face == null) {
                fail(c, "未检测到人脸");
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> star : stars(c)) {
                Map<String, Object> row = new LinkedHashMap<>(star);
                double score = BaiduFaceApi.similarity(face, image(c.store, (String) star.get("faceImage")));
                row.put("score", score);
                row.put("similarRatio", Math.round(score) + "%");
                row.put("isLike", wished(c.store, me(c), "3", (String) star.get("sourceId")));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare((Double) b.get("score"), (Double) a.get("score")));
            Map<String, Object> best = rows.remove(0);
            c.ok(Store.obj("faceImage", c.q("faceImage"), "star", best, "similarRatio", best.get("similarRatio"), "similar", rows));
        });
        s.route("GET", "/user/face/search", c -> {
            Store.User me = me(c);
            byte[] face = image(c.store, c.q("faceImg"));
            if (face == null) {
                fail(c, "未检测到人脸");
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] a : alike(c.store, face, me)) {
                Store.User u = (Store.User) a[0];
                rows.add(Store.obj("userId", String.valueOf(u.id), "nickname", u.nickname(), "avatar", u.str("portrait"),
                        "gender", gender(u), "score", String.valueOf(Math.round((Double) a[1])),
                        "isFriend", me.friends.contains(u.id), "isFollow", me.follows.contains(u.id)));
            }
            if (rows.isEmpty()) fail(c, "没有找到相似的人");
            else c.ok(Store.obj("userFaceVo", rows.remove(0), "recommendUserList", rows));
        });
        s.route("POST", "/user/face/wish", c -> {
            Store.User me = me(c);
            String type = c.q("type"), source = c.q("sourceId");
            c.store.wishes.removeIf(w -> w.get("userId").equals(me.id) && type.equals(w.get("type")) && source.equals(w.get("sourceId")));
            if (!"1".equals(c.q("status"))) {
                c.ok("", "已取消心愿");
                return;
            }
            Store.User u = "1".equals(type) || "5".equals(type) ? c.store.user(parse(source)) : null;
            String face = u != null ? face(u) : source;
            if (image(c.store, face) == null) {
                fail(c, "心愿对象不存在");
                return;
            }
            c.store.wishes.add(Store.obj("id", String.valueOf(c.store.nextId()), "userId", me.id, "type", u == null ? "3" : "1",
                    "sourceId", source, "faceImage", face, "time", System.currentTimeMillis()));
            c.ok("", "已加入心愿");
        });
        s.route("POST", "/user/face/wishSnapshot", c -> {
            Store.User me = me(c);
            Map<String, List<Map<String, Object>>> byTarget = new LinkedHashMap<>();
            for (int i = c.store.wishes.size() - 1; i >= 0; i--) {
                Map<String, Object> w = c.store.wishes.get(i);
                byTarget.computeIfAbsent(w.get("type") + ":" + w.get("sourceId"), k -> new ArrayList<>()).add(w);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<Map<String, Object>> ws : byTarget.values()) {
                Map<String, Object> first = ws.get(0);
                Store.User u = "1".equals(first.get("type")) ? c.store.user(parse((String) first.get("sourceId"))) : null;
                boolean liked = false;
                for (Map<String, Object> w : ws) liked |= w.get("userId").equals(me.id);
                rows.add(Store.obj("type", first.get("type"), "sourceId", first.get("sourceId"),
                        "nickname", u == null ? "" : u.nickname(), "faceImage", first.get("faceImage"), "occupation", "",
                        "snapshots", snapshots(c.store, me, ws), "isRelation", u != null, "isLike", liked,
                        "relationUserId", u == null ? "" : String.valueOf(u.id)));
            }
            c.ok(Store.page(rows, c.qi("pageNumber", 1), 20));
        });
        s.route("POST", "/user/face/wishAbout", c -> {
            Store.User me = me(c);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> w : c.store.wishes) {
                if ("1".equals(w.get("type")) && String.valueOf(me.id).equals(w.get("sourceId"))) mine.add(0, w);
            }
            List<Map<String, Object>> similar = new ArrayList<>();
            byte[] face = image(c.store, face(me));
            if (face != null) {
                for (Object[] a : alike(c.store, face, me)) {
                    Store.User u = (Store.User) a[0];
                    similar.add(Store.obj("type", "1", "sourceId", String.valueOf(u.id), "faceImage", face(u),
                            "nickname", u.nickname(), "isPortraitAuth", String.valueOf(LiankaAccountApi.portraitAuth(u)),
                            "isRecentRegister", String.valueOf(System.currentTimeMillis() - u.createTime < 7 * 86400000L),
                            "similarRatio", String.valueOf(Math.round((Double) a[1])), "isLike", wished(c.store, me, "1", String.valueOf(u.id))));
                }
            }
            c.ok(Store.obj("nickname", me.nickname(), "avatar", me.str("portrait"), "totalSnapshot", String.valueOf(mine.size()),
                    "snapshots", snapshots(c.store, me, mine), "similarUsers", similar));
        });
        s.route("POST", "/user/face/del", c -> {
            Store.User me = me(c);
            String mineId = String.valueOf(me.id);
            if (c.store.wishes.removeIf(w -> c.q("id").equals(w.get("id"))
                    && (w.get("userId").equals(me.id) || mineId.equals(w.get("sourceId"))))) c.ok("", "已删除");
            else fail(c, "快照不存在");
        });
    }

    /** The star gallery: a few public faces (drawn here, stored as files on first use); a wish for one is a face wish. */
    static synchronized List<Map<String, Object>> stars(Call c) {
        if (c.store.stars.isEmpty()) {
            String[][] gallery = {{"林星", "演员", "#F1C27D", "#6A8CAF"}, {"周影", "歌手", "#8D5524", "#E0E0E0"}, {"陈光", "主持人", "#FFDBAC", "#2E4A3B"}};
            int i = 0;
            for (String[] g : gallery) {
                BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
                Graphics2D d = img.createGraphics();
                d.setColor(Color.decode(g[3]));
                d.fillRect(0, 0, 120, 160);
                d.setColor(Color.decode(g[2]));
                d.fillOval(20 + 10 * i, 25 + 5 * i, 80 - 10 * i, 110 - 5 * i);
                d.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                String url = c.store.putFile(c.base(), "star" + i++ + ".png", "image/png", out.toByteArray());
                c.store.stars.add(Store.obj("type", "3", "sourceId", url, "nickname", g[0], "faceImage", url, "intro", "",
                        "occupation", g[1], "relationUser", "", "matchInfo", "", "matchTitle", "", "isRelationUser", false));
            }
        }
        return c.store.stars;
    }

    /** The bytes of a decodable image at a URL this server holds, else null. */
    static byte[] image(Store store, String url) {
        Store.Blob b = store.fileOf(url);
        return b == null || Store.decode(b.data) == null ? null : b.data;
    }

    /** A user's face: the real-person photo, else the avatar. */
    private static String face(Store.User u) {
        return u.str("faceImg").isEmpty() ? u.str("portrait") : u.str("faceImg");
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Users (other than skip, letting face search find them) whose face scores ALIKE or more, best first: {user, score}. */
    private static List<Object[]> alike(Store store, byte[] face, Store.User skip) {
        List<Object[]> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            byte[] other = image(store, face(u));
            if (u == skip || other == null || !LiankaAccountApi.setting(u, "switchShowCard")) continue;
            double score = BaiduFaceApi.similarity(face, other);
            if (score >= ALIKE) out.add(new Object[]{u, score});
        }
        out.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        return out;
    }

    private static boolean wished(Store store, Store.User me, String type, String source) {
        for (Map<String, Object> w : store.wishes) {
            if (w.get("userId").equals(me.id) && type.equals(w.get("type")) && source.equals(w.get("sourceId"))) return true;
        }
        return false;
    }

    /** The top card (scanUser): a user (type "1"), or an unregistered face (type "3", sourceId its image URL). */
    private static Map<String, Object> scanUser(Store store, Store.User me, Store.User u, String faceUrl, byte[] face) {
        String type = u == null ? "3" : "1", source = u == null ? faceUrl : String.valueOf(u.id);
        byte[] other = u == null ? image(store, faceUrl) : image(store, face(u));
        List<String> labels = u == null ? new ArrayList<>() : LiankaAccountApi.labels(u, "character");
        List<Map<String, Object>> ws = new ArrayList<>();
        for (Map<String, Object> w : store.wishes) if (type.equals(w.get("type")) && source.equals(w.get("sourceId"))) ws.add(w);
        String birth = u == null ? "" : u.str("birth");
        return Store.obj("type", type, "sourceId", source, "isPortraitAuth", u != null && LiankaAccountApi.portraitAuth(u),
                "nickname", u == null ? "" : u.nickname(), "faceImage", u == null ? faceUrl : face(u),
                "birthInfo", LiankaAccountApi.birthInfo(birth), "constellation", LiankaAccountApi.constellation(birth),
                "heightInfo", u == null ? "" : u.str("height"), "city", u == null ? "" : u.str("city"),
                "similarRatio", Math.round(other == null ? 0 : BaiduFaceApi.similarity(face, other)) + "%", "occupation", "",
                "intro", u == null ? "" : u.str("sign"), "relationUser", u == null ? "" : String.valueOf(u.id),
                "isLike", wished(store, me, type, source), "isRelationUser", u != null,
                "isFollow", u != null && me.follows.contains(u.id), "label", labels, "snapshots", snapshots(store, me, ws));
    }

    /** Wishes as snapshots: who wished (snapscanUser) and with which face. */
    private static List<Map<String, Object>> snapshots(Store store, Store.User me, List<Map<String, Object>> ws) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : ws) {
            Store.User by = store.user((Long) w.get("userId"));
            if (by == null) continue;
            out.add(Store.obj("id", w.get("id"), "isSelf", by == me, "faceImage", face(by), "scanUser",
                    Store.obj("userId", String.valueOf(by.id), "avatar", by.str("portrait"), "gender", String.valueOf(gender(by)),
                            "isOfficialAuth", "false", "nickname", by.nickname())));
        }
        return out;
    }
}
