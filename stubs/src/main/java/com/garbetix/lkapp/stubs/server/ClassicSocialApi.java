// Stand-in server for LianKa classic's backend (net.APIService), social part: follows and fans, friend requests and
// friends, privacy friends, blacklist, remarks, user search, contacts, mask matching, gifts, face search, NearBy.
package com.garbetix.lkapp.stubs.server;

import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.P;
import static com.garbetix.lkapp.stubs.server.ClassicAccountApi.str;
import static com.garbetix.lkapp.stubs.server.ClassicMomentApi.arr;
import static com.garbetix.lkapp.stubs.server.ClassicMomentApi.intOf;
import static com.garbetix.lkapp.stubs.server.ClassicMomentApi.list;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Registers HTTP routes on a StandInServer that answer the backend's social calls from in-memory
 * Store state: follows and fans, friend requests and friends, password-guarded privacy friends,
 * blacklist, remarks, user and contact search, face matching, daily mask matching, coin-paid gifts
 * and location-based meetings. Most handlers take the caller from c.me(), read a JSON body or
 * query, change the Store.User sets and maps, mirror friend and group changes to c.server.tim, and
 * reply through c.ok or c.fail. A friend request is stored, or an open one reused, with status 0
 * by request; agree then sets it to 1 or 2, and on 1 makes both users friends. The daily match and
 * scan counters restart when their stored date differs from Store.today(). Past the free count,
 * each try costs PAID_TRY coins.
 */
final class ClassicSocialApi {
    static final int FREE_MATCHES = 3, FREE_SCANS = 3, PAID_TRY = 10;
    static final List<Map<String, Object>> GIFTS = list(gift(1, "玫瑰", 1), gift(2, "棒棒糖", 5), gift(3, "钻戒", 52),
            gift(4, "跑车", 520));
    private static final Random RANDOM = new Random();

    private ClassicSocialApi() {
    }

    private static Map<String, Object> gift(long id, String name, int coin) {
        return Store.obj("giftCoin", coin, "giftGif", "", "giftId", id, "giftImg", "", "giftName", name, "status", 1);
    }

    static void register(StandInServer s) {
        // ---- follows ----
        s.route("POST", P + "user/addFollow", c -> {
            Store.User me = c.me();
            Store.User other = c.store.user(longOf(c.json(), "friendId"));
            if (other == null || other == me) c.fail("用户不存在");
            else if (c.store.blocked(me, other)) c.fail("对方已将你拉黑");
            else {
                String r = c.store.toggleFollow(me, other);
                c.ok(r, "2".equals(r) ? "取消关注成功" : "关注成功");
            }
        });
        s.route("POST", P + "user/getFollowList", c -> {
            Store.User me = c.me();
            Store.User u = target(c, "userId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long id : u.follows) if (c.store.user(id) != null) rows.add(c.store.card(c.store.user(id), me));
            c.ok(rows);
        });
        s.route("POST", P + "user/getFansList", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User f : c.store.fansOf(target(c, "userId"))) rows.add(c.store.card(f, me));
            c.ok(Store.listModel(rows, intOf(p, "pageNum"), intOf(p, "pageSize")));
        });
        // ---- friends ----
        s.route("POST", P + "user/insertUserFriendReq", c -> request(c, 0));
        s.route("POST", P + "user/insertMatchUserFriendReq", c -> request(c, 1));
        s.route("POST", P + "user/userFriendReqList", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.FriendReq r : c.store.friendReqs) {
                Store.User from = c.store.user(r.from);
                if (r.to != me.id || from == null) continue;
                Map<String, Object> row = c.store.card(from, me);
                row.put("content", r.content);
                row.put("groupId", "");
                row.put("reqId", String.valueOf(r.id));
                row.put("sourceType", r.sourceType);
                row.put("status", r.status);
                row.put("type", r.type);
                rows.add(0, row);
            }
            c.ok(rows);
        });
        s.route("GET", P + "user/selectUserFriendReqCount", c -> {
            Store.User me = c.me();
            int n = 0;
            for (Store.FriendReq r : c.store.friendReqs) if (r.to == me.id && r.status == 0) n++;
            c.ok(n);
        });
        s.route("POST", P + "user/addUser", c -> agree(c, true));
        s.route("POST", P + "user/matchAddUser", c -> agree(c, intOf(c.json(), "isagree") == 1));
        s.route("POST", P + "user/deleteUser", c -> {
            Store.User me = c.me();
            Store.User other = c.store.user(longOf(c.json(), "friendId"));
            if (other == null || !me.friends.remove(other.id)) {
                c.fail("你们还不是好友");
                return;
            }
            other.friends.remove(me.id);
            c.server.tim.unfriend(me.id, other.id);
            me.privacy.remove(other.id);
            other.privacy.remove(me.id);
            c.ok("", "删除成功");
        });
        s.route("POST", P + "user/getFriendList", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String password = str(p, "password");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> portraits = new ArrayList<>();
            for (Long id : me.friends) {
                Store.User f = c.store.user(id);
                boolean hidden = me.privacy.containsKey(id);
                if (f == null || (password.isEmpty() ? hidden : !password.equals(me.privacy.get(id)))) continue;
                rows.add(c.store.card(f, me));
            }
            rows.sort(Comparator.comparing(r -> sideBarKey((String) r.get("nickname"))));
            for (Map<String, Object> r : rows) portraits.add((String) r.get("portrait"));
            c.ok(Store.obj("groups", 0, "portraits", portraits, "status", intOf(p, "status"), "sum", rows.size(),
                    "userListOuts", rows));
        });
        s.route("POST", P + "user/check_friend", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            long other = p.has("friendId") && !p.get("friendId").isJsonNull() ? longOf(p, "friendId") : longOf(p, "userId");
            c.ok(Store.obj("checkFriendStatus", me.friends.contains(other)));
        });
        s.route("POST", P + "user/addFriendMark", c -> {
            Store.User me = c.me();
            c.server.tim.remark(me.id, longOf(c.json(), "friendId"), str(c.json(), "mark"));
            JsonObject p = c.json();
            if (c.store.user(longOf(p, "friendId")) == null) c.fail("用户不存在");
            else {
                me.marks.put(longOf(p, "friendId"), str(p, "mark"));
                c.ok("", "备注成功");
            }
        });
        s.route("POST", P + "user/addPrivacyUserNew", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            long id = longOf(p, "friendId");
            if (!me.friends.contains(id)) c.fail("你们还不是好友");
            else if (str(p, "password").isEmpty()) c.fail("请设置密码");
            else {
                me.privacy.put(id, str(p, "password"));
                c.server.tim.group(me.id, id, str(p, "password"));
                if (!str(p, "mark").isEmpty()) c.server.tim.remark(me.id, id, str(p, "mark"));
                if (!str(p, "mark").isEmpty()) me.marks.put(id, str(p, "mark"));
                c.ok("", "添加成功");
            }
        });
        s.route("POST", P + "user/deletePrivacyUserNew", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            for (JsonElement e : arr(p, "friendIds")) {
                String password = me.privacy.remove(e.getAsLong());
                if (password != null && intOf(p, "isForever") == 0) me.snapped.put(e.getAsLong(), password);
                if (password != null) c.server.tim.group(me.id, e.getAsLong(), TimStore.MY_FRIENDS);
            }
            c.ok("", "移出成功");
        });
        s.route("POST", P + "user/regainPrivacyList", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            if (p.has("friendId") && !p.get("friendId").isJsonNull()) {
                String password = me.snapped.remove(longOf(p, "friendId"));
                if (password != null) me.privacy.put(longOf(p, "friendId"), password);
                if (password != null) c.server.tim.group(me.id, longOf(p, "friendId"), password);
            } else {
                me.privacy.putAll(me.snapped);
                for (Map.Entry<Long, String> e : me.snapped.entrySet()) c.server.tim.group(me.id, e.getKey(), e.getValue());
                me.snapped.clear();
            }
            c.ok("");
        });
        // ---- blacklist ----
        s.route("GET", P + "user/getBlackList", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long id : me.blacks) if (c.store.user(id) != null) rows.add(c.store.card(c.store.user(id), me));
            c.ok(rows);
        });
        s.route("POST", P + "user/addBlackListNew", c -> {
            Store.User me = c.me();
            Store.User other = c.store.user(longOf(c.json(), "friendId"));
            if (other == null || other == me) {
                c.fail("用户不存在");
                return;
            }
            me.blacks.add(other.id);
            me.follows.remove(other.id);
            other.follows.remove(me.id);
            c.ok("拉黑成功", "拉黑成功");
        });
        s.route("POST", P + "user/removeBlackListNew", c -> {
            if (c.me().blacks.remove(longOf(c.json(), "friendId"))) c.ok("已解除拉黑", "已解除拉黑");
            else c.fail("不在黑名单中");
        });
        // ---- finding people ----
        s.route("POST", P + "user/selectUser", c -> {
            Store.User me = c.me();
            String key = str(c.json(), "searchContent").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || key.isEmpty() || c.store.blocked(me, u)) continue;
                if (key.equals(u.mobile) || key.equals(u.str("lkid")) || u.nickname().contains(key)) rows.add(c.store.card(u, me));
            }
            c.ok(rows);
        });
        s.route("POST", P + "user/selectUserInvitePage", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : arr(p, "userInviteReqDTOList")) {
                String mobile = str(e.getAsJsonObject(), "mobile").replaceAll("[^0-9]", "");
                Store.User u = c.store.userByMobile(mobile);
                if (u == me) continue;
                rows.add(Store.obj("nickname", u == null ? str(e.getAsJsonObject(), "name") : u.nickname(),
                        "userId", u == null ? 0 : u.id, "mobile", mobile,
                        "status", u == null ? 2 : me.follows.contains(u.id) ? 3 : 1));
            }
            c.ok(Store.listModel2(rows, intOf(p, "currentPage"), intOf(p, "pageSize")));
        });
        s.route("POST", P + "user/getUserByFace", c -> {
            Store.User me = c.me();
            Store.Blob face = c.store.fileOf(str(c.json(), "faceUrls"));
            if (face == null || Store.decode(face.data) == null) {
                c.fail("未检测到人脸");
                return;
            }
            if (!Store.today().equals(me.scanDate)) {
                me.scanDate = Store.today();
                me.scans = 0;
            }
            if (me.scans >= FREE_SCANS && me.coins < PAID_TRY) {
                c.fail("咔币不足");
                return;
            }
            List<Object[]> scored = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                Store.Blob img = c.store.fileOf(u.str("faceImg").isEmpty() ? u.str("portrait") : u.str("faceImg"));
                if (u != me && img != null && !c.store.blocked(me, u)) {
                    scored.add(new Object[]{u, BaiduFaceApi.similarity(face.data, img.data)});
                }
            }
            if (scored.isEmpty()) {
                c.fail("暂未找到相似的人");
                return;
            }
            if (me.scans >= FREE_SCANS) c.store.addCoins(me, -PAID_TRY, "人像匹配", "");
            me.scans++;
            scored.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (Object[] o : scored.subList(1, Math.min(scored.size(), 6))) recommend.add(scanRow(c.store, me, o, null));
            c.ok(scanRow(c.store, me, scored.get(0), recommend));
        });
        s.route("GET", P + "baidu/faceSearchStar", c -> {
            Store.User me = c.me();
            byte[] face = LiankaFaceApi.image(c.store, c.q("faceUrl"));
            if (face == null) {
                c.fail("未找到相似的明星");
                return;
            }
            // The closest face of the star gallery that LianKa's star match uses; its similarity is the score shown.
            Map<String, Object> best = null;
            double bestScore = -1;
            for (Map<String, Object> star : LiankaFaceApi.stars(c)) {
                double score = BaiduFaceApi.similarity(face, LiankaFaceApi.image(c.store, (String) star.get("faceImage")));
                if (score > bestScore) {
                    best = star;
                    bestScore = score;
                }
            }
            int similarity = (int) Math.round(bestScore);
            c.ok(Store.obj("age", Store.ageOf(me.str("birth")), "score", similarity, "similarityScore", similarity,
                    "starImg", best.get("faceImage"), "starName", best.get("nickname")));
        });
        s.route("GET", P + "plaza/getMaster", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u == me || u.nickname().isEmpty() || c.store.blocked(me, u)) continue;
                List<Long> shared = new ArrayList<>(u.hobbyIds);
                shared.retainAll(me.hobbyIds);
                int suit = me.hobbyIds.isEmpty() ? 0 : 100 * shared.size() / me.hobbyIds.size();
                rows.add(Store.obj("gender", u.str("gender"), "nickname", u.nickname(), "profilePicture", u.str("portrait"),
                        "suitability", suit, "userid", u.id));
            }
            rows.sort((a, b) -> (Integer) b.get("suitability") - (Integer) a.get("suitability"));
            c.ok(Store.obj("id", me.id, "masterRespDtos", rows));
        });
        // ---- mask matching ----
        s.route("GET", P + "user/user_match_num", c -> c.ok(Store.obj("matchNum", matchesLeft(c.me()))));
        s.route("GET", P + "user/unlock", c -> {
            Store.User me = c.me();
            if (me.coins < PAID_TRY) {
                c.fail("咔币不足");
                return;
            }
            c.store.addCoins(me, -PAID_TRY, "解锁匹配次数", "");
            me.extraMatches++;
            c.ok(String.valueOf(matchesLeft(me)), "解锁成功");
        });
        s.route("POST", P + "user/mask_matching", c -> {
            Store.User me = c.me();
            String gender = str(c.json(), "gender");
            if (matchesLeft(me) <= 0) {
                c.fail("今日匹配次数已用完");
                return;
            }
            List<Store.User> pool = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u != me && !u.nickname().isEmpty() && !c.store.blocked(me, u) && !me.friends.contains(u.id)
                        && (gender.isEmpty() || gender.equals(u.str("gender")))) pool.add(u);
            }
            if (pool.isEmpty()) {
                c.fail("暂时没有匹配到合适的人，请稍后再试");
                return;
            }
            Store.User other = pool.get(RANDOM.nextInt(pool.size()));
            if (me.extraMatches > 0 && me.matches >= FREE_MATCHES) me.extraMatches--;
            else me.matches++;
            me.maskWith = other.id;
            other.maskWith = me.id;
            c.ok(Store.obj("gender", other.str("gender"), "id", c.store.nextId(), "matchNickname", other.nickname(),
                    "matchNum", matchesLeft(me), "matchUserId", other.id, "matchUserImage", other.str("portrait"),
                    "nickname", me.nickname(), "userId", me.id), "匹配成功");
        });
        s.route("POST", P + "user/out_mask", c -> {
            Store.User me = c.me();
            long friend = me.maskWith;
            Store.User other = c.store.user(friend);
            if (other != null && other.maskWith == me.id) other.maskWith = 0;
            me.maskWith = 0;
            c.ok(Store.obj("friendId", String.valueOf(friend)));
        });
        s.route("POST", P + "user/set_user_image", c -> {
            Store.User me = c.me();
            long other = longOf(c.json(), "matchUserId");
            if (other != me.maskWith) c.fail("当前没有匹配");
            else c.ok(c.store.user(other).str("portrait"));
        });
        // ---- gifts ----
        s.route("GET", P + "gift/selectGiftList", c -> c.ok(GIFTS));
        s.route("POST", P + "gift/present", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            Store.User other = c.store.user(longOf(p, "otherSideId"));
            Map<String, Object> g = null;
            for (Map<String, Object> x : GIFTS) if (((Number) x.get("giftId")).longValue() == longOf(p, "giftId")) g = x;
            int num = Math.max(1, intOf(p, "num"));
            if (other == null || g == null) {
                c.fail("礼物或用户不存在");
                return;
            }
            int cost = (Integer) g.get("giftCoin") * num;
            if (me.coins < cost) {
                c.fail("咔币不足");
                return;
            }
            c.store.addCoins(me, -cost, "赠送" + g.get("giftName"), other.nickname());
            other.giftMoney += cost;
            other.wallet.add(0, Store.obj("coin", cost, "createTime", Store.now(), "descGift", g.get("giftName") + " x" + num,
                    "donorName", me.nickname(), "status", 2, "kind", "gift"));
            c.ok("", "赠送成功");
        });
        // ---- NearBy ----
        s.route("GET", "/msg/user/location.log", c -> {
            Store.User me = c.me();
            try {
                double lat = Double.parseDouble(c.header("lat")), lng = Double.parseDouble(c.header("lgt"));
                c.store.sightings.add(Store.obj("userId", me.id, "lat", lat, "lng", lng, "time", System.currentTimeMillis(),
                        "address", ClassicAccountApi.nearestCity(lng, lat)));
                c.ok("");
            } catch (NumberFormatException e) {
                c.fail("没有位置信息");
            }
        });
        s.route("GET", "/msg/nearby/meetList", c -> {
            Store.User me = c.me();
            int gender = c.qi("gender", 2);
            Map<Long, List<Map<String, Object>>> met = meetings(c.store, me);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> e : met.entrySet()) {
                Store.User u = c.store.user(e.getKey());
                if (gender != 2 && !String.valueOf(gender).equals(u.str("gender"))) continue;
                rows.add(meetRow(u, e.getValue().get(e.getValue().size() - 1), e.getValue().size()));
            }
            c.ok(Store.page(rows, c.qi("pageNumber", 1), c.qi("pageSize", 15)));
        });
        s.route("GET", "/msg/nearby/meetUserList", c -> {
            Store.User me = c.me();
            Store.User u = c.store.user(c.ql("meetUserId", 0));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> times = u == null ? new ArrayList<>() : meetings(c.store, me).getOrDefault(u.id, new ArrayList<>());
            for (Map<String, Object> t : times) rows.add(0, meetRow(u, t, times.size()));
            c.ok(Store.obj("total", String.valueOf(rows.size()), "list", rows));
        });
    }

    /** Sends a friend request (type 0 normal, 1 from a match). */
    private static void request(Call c, int type) {
        Store.User me = c.me();
        JsonObject p = c.json();
        Store.User other = c.store.user(longOf(p, "friendId"));
        if (other == null || other == me) c.fail("用户不存在");
        else if (me.friends.contains(other.id)) c.fail("你们已经是好友了");
        else if (c.store.blocked(me, other)) c.fail("对方已将你拉黑");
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
            r.content = str(p, "content");
            // a request made in a chat reaches the peer there too: a custom message that ChatActivity draws as a type-3 card
            if (type == 1) c.server.tim.send(me.id, other.id, Call.GSON.toJson(Store.obj("type", 3, "context", r.content)));
            r.sourceType = intOf(p, "sourceType");
            r.type = type;
            c.ok("好友申请已发送", "好友申请已发送");
        }
    }

    /** Answers the waiting request from friendId: agreed makes both friends. */
    private static void agree(Call c, boolean agreed) {
        Store.User me = c.me();
        JsonObject p = c.json();
        Store.User other = c.store.user(longOf(p, "friendId"));
        Store.FriendReq r = null;
        for (Store.FriendReq x : c.store.friendReqs) if (other != null && x.from == other.id && x.to == me.id && x.status == 0) r = x;
        if (r == null) {
            c.fail("好友申请不存在");
            return;
        }
        r.status = agreed ? 1 : 2;
        if (!agreed) {
            c.ok("", "已忽略");
            return;
        }
        c.store.befriend(me, other);
        c.server.tim.befriend(me, other, TimStore.MY_FRIENDS);
        if (!str(p, "mark").isEmpty()) me.marks.put(other.id, str(p, "mark"));
        c.ok("", "该好友已添加进您的好友列表");
    }

    static int matchesLeft(Store.User u) {
        if (!Store.today().equals(u.matchDate)) {
            u.matchDate = Store.today();
            u.matches = 0;
        }
        return Math.max(0, FREE_MATCHES - u.matches) + u.extraMatches;
    }

    private static Map<String, Object> scanRow(Store store, Store.User me, Object[] scored, List<Map<String, Object>> recommend) {
        Store.User u = (Store.User) scored[0];
        Map<String, Object> row = store.card(u, me);
        row.put("addFriendVerification", 1);
        row.put("isAttention", me.follows.contains(u.id) ? 1 : 0);
        row.put("isFriend", me.friends.contains(u.id) ? 1 : 0);
        row.put("isMyPullBlack", me.blacks.contains(u.id) ? 1 : 0);
        row.put("similar", (int) Math.round((Double) scored[1]));
        row.put("recommendUsers", recommend == null ? new ArrayList<>() : recommend);
        row.put("facenum", String.valueOf(Math.max(0, FREE_SCANS - me.scans)));
        return row;
    }

    /** Other users met: a report of theirs within 1 km and 30 minutes of one of mine, by user, oldest first. */
    static Map<Long, List<Map<String, Object>>> meetings(Store store, Store.User me) {
        Map<Long, List<Map<String, Object>>> out = new LinkedHashMap<>();
        for (Map<String, Object> a : store.sightings) {
            if (!a.get("userId").equals(me.id)) continue;
            for (Map<String, Object> b : store.sightings) {
                Store.User u = store.user((Long) b.get("userId"));
                if (u == null || u == me || store.blocked(me, u)) continue;
                long dt = Math.abs((Long) a.get("time") - (Long) b.get("time"));
                if (dt <= 30 * 60000L && km(a, b) <= 1) out.computeIfAbsent(u.id, k -> new ArrayList<>()).add(b);
            }
        }
        return out;
    }

    private static double km(Map<String, Object> a, Map<String, Object> b) {
        double lat1 = Math.toRadians((Double) a.get("lat")), lat2 = Math.toRadians((Double) b.get("lat"));
        double dLng = Math.toRadians((Double) b.get("lng") - (Double) a.get("lng"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Map<String, Object> meetRow(Store.User u, Map<String, Object> sighting, int count) {
        return Store.obj("meetUserId", String.valueOf(u.id), "nickname", u.nickname(),
                "gender", "1".equals(u.str("gender")) ? 1 : 0, "avatar", u.str("portrait"),
                "meetTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) sighting.get("time"))),
                "city", sighting.get("address"), "address", sighting.get("address"),
                "userAuth", u.str("faceImg").isEmpty() ? 0 : 1, "meetCount", String.valueOf(count));
    }

    /**
     * A name as classic's A–Z side bar reads it (its PinyinUtils): each character by its first pinyin reading,
     * upper case; a name not led by a letter, with an emoji, or whose pinyin isn't led by A–Z goes under "#", after Z.
     */
    private static String sideBarKey(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder key = new StringBuilder();
        for (char ch : name.toCharArray()) {
            if (Character.isSurrogate(ch) || Character.getType(ch) == Character.OTHER_SYMBOL) return "\uffff";
            if (Character.isWhitespace(ch)) continue;
            String[] pinyin;
            try {
                pinyin = ch > 128 ? PinyinHelper.toHanyuPinyinStringArray(ch, format) : null;
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            key.append(pinyin == null || pinyin.length == 0 ? String.valueOf(Character.toUpperCase(ch)) : pinyin[0]);
        }
        boolean lettered = !name.isEmpty() && Character.isLetter(name.charAt(0)) && key.toString().matches("[A-Z].*");
        return lettered ? key.toString() : "\uffff" + key;
    }

    /** The user named by a body field, else the caller. */
    private static Store.User target(Call c, String key) {
        Store.User u = c.store.user(longOf(c.json(), key));
        return u == null ? c.me() : u;
    }

    static long longOf(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
