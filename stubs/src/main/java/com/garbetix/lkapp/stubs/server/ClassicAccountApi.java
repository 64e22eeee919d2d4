// Stand-in server for LianKa classic's backend (net.APIService), account part: SMS sign-in, login/logout, profile,
// album, hobbies, phone change, cancel, check-in, wallet, invite codes, face/real photos, device token, location,
// version check, agreement pages, IM signature, feedback/report/appeal.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the account routes on a StandInServer, each a lambda that reads its Call's JSON or
 * query, resolves the caller through me() where it needs one and changes the shared Store in
 * place. SMS sign-in checks the code through the Store, registers an unknown mobile, sets up the
 * IM account and issues a fresh token and baiduToken. Profile edits copy JSON keys into the
 * profile object, renaming faceUrl to faceImg, while hobbyIds and squareImg replace whole lists.
 * Check-in pays 5 coins per streak day up to 7 days, so at most 35 coins a day.
 */
final class ClassicAccountApi {
    static final String P = "/lkPlatform/mobile/";
    static final List<Map<String, Object>> HOBBIES = new ArrayList<>();
    /** Cities for getLocation's nearest-city answer: name, longitude, latitude. */
    private static final Object[][] CITIES = {
            {"北京市", 116.40, 39.90}, {"上海市", 121.47, 31.23}, {"广州市", 113.26, 23.13}, {"深圳市", 114.06, 22.54},
            {"杭州市", 120.16, 30.27}, {"成都市", 104.07, 30.57}, {"武汉市", 114.31, 30.59}, {"西安市", 108.94, 34.34},
            {"南京市", 118.80, 32.06}, {"重庆市", 106.55, 29.56}, {"天津市", 117.20, 39.08}, {"长沙市", 112.94, 28.23}};

    static {
        String[] names = {"旅行", "美食", "电影", "音乐", "运动", "摄影", "游戏", "阅读", "宠物", "舞蹈"};
        for (int i = 0; i < names.length; i++) {
            HOBBIES.add(Store.obj("hobbyId", i + 1, "name", names[i], "hobbyUrl", "", "isChecked", false));
        }
    }

    private ClassicAccountApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", P + "user/getSmsCode", c -> {
            String phone = c.json().get("phoneNum").getAsString();
            if (!phone.matches("\\d{5,15}")) {
                c.fail("手机号格式不正确");
                return;
            }
            c.store.sendSms(phone);
            c.ok("", "验证码已发送");
        });
        s.route("POST", P + "user/loginBySmsCodeNew", c -> {
            JsonObject p = c.json();
            String phone = str(p, "phoneNum");
            if (!c.store.useSms(phone, str(p, "verifyCode"))) {
                c.fail("验证码错误");
                return;
            }
            Store.User u = c.store.userByMobile(phone);
            if (u == null) u = c.store.register(phone, str(p, "zone"));
            c.server.tim.account(u);
            u.token = Store.randomToken();
            u.baiduToken = "24." + Store.randomToken();
            c.store.baiduTokens.add(u.baiduToken);
            u.isNew = u.nickname().isEmpty();
            c.ok(c.store.mineInfo(u), "登录成功");
        });
        s.route("POST", P + "user/logOut", c -> {
            c.me().token = null;
            c.ok("", "已退出");
        });
        s.route("POST", P + "user/check_sms_code", c -> {
            JsonObject p = c.json();
            if (c.store.useSms(str(p, "phoneNum"), str(p, "smsCode"))) c.ok("", "验证成功");
            else c.fail("验证码错误");
        });
        s.route("POST", P + "user/modify_mobile", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            String phone = str(p, "phoneNum");
            Store.User other = c.store.userByMobile(phone);
            if (other != null && other != me) c.fail("该手机号已被绑定");
            else if (!c.store.useSms(phone, str(p, "verifyCode"))) c.fail("验证码错误");
            else {
                me.mobile = phone;
                c.ok("", "修改成功");
            }
        });
        s.route("POST", P + "user/cancelUser", c -> {
            Store.User me = c.me();
            c.store.users.remove(me.id);
            c.store.moments.values().removeIf(m -> m.userId == me.id);
            c.store.videos.values().removeIf(v -> v.userId == me.id);
            for (Store.User o : c.store.users.values()) {
                o.follows.remove(me.id);
                o.friends.remove(me.id);
                o.privacy.remove(me.id);
            }
            c.ok("", "注销成功");
        });
        s.route("POST", P + "user/modify_user_info", c -> {
            Store.User me = c.me();
            JsonObject p = c.json();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                String k = e.getKey();
                if (e.getValue().isJsonNull() || k.equals("id") || k.equals("hobbyIds") || k.equals("squareImg")) continue;
                me.profile.add(k.equals("faceUrl") ? "faceImg" : k, e.getValue());
            }
            if (p.has("hobbyIds") && p.get("hobbyIds").isJsonArray()) {
                me.hobbyIds.clear();
                for (JsonElement e : p.getAsJsonArray("hobbyIds")) me.hobbyIds.add(e.getAsLong());
            }
            if (p.has("squareImg") && p.get("squareImg").isJsonArray()) {
                me.photos.clear();
                for (JsonElement e : p.getAsJsonArray("squareImg")) me.photos.add(str(e.getAsJsonObject(), "fileUrl"));
            }
            c.server.tim.account(me);
            me.isNew = me.nickname().isEmpty();
            c.ok(c.store.mineInfo(me), "修改成功");
        });
        s.route("GET", P + "user/selectUserInfo", c -> {
            c.me();
            Store.User u = c.store.user(c.ql("userId", 0));
            if (u == null) {
                c.fail("用户不存在");
                return;
            }
            Map<String, Object> info = c.store.mineInfo(u);
            if (u != c.me()) {
                info.put("token", "");
                info.put("mobile", "");
                info.put("baiduToken", "");
            }
            c.ok(info);
        });
        s.route("POST", P + "mine/myHomePageNew", c -> {
            Store.User me = c.me();
            long othersId = c.json().has("othersId") ? c.json().get("othersId").getAsLong() : 0;
            Store.User u = othersId == 0 ? me : c.store.user(othersId);
            if (u == null) c.fail("用户不存在");
            else c.ok(userInfo(c.store, u, me));
        });
        s.route("POST", P + "mine/selectPhotos", c -> {
            Store.User me = c.me();
            long othersId = c.json().has("othersId") ? c.json().get("othersId").getAsLong() : 0;
            Store.User u = othersId == 0 ? me : c.store.user(othersId);
            c.ok(u == null || c.store.blocked(u, me) ? new ArrayList<String>() : new ArrayList<>(u.photos));
        });
        s.route("POST", P + "mine/upLoadPhotos", c -> {
            Store.User me = c.me();
            for (JsonElement e : c.json().getAsJsonArray("photoUrl")) me.photos.add(e.getAsString());
            c.ok(new ArrayList<>(me.photos));
        });
        s.route("GET", P + "mine/deletePhoto", c -> {
            if (c.me().photos.remove(c.q("imgUrl"))) c.ok("", "删除成功");
            else c.fail("照片不存在");
        });
        s.route("GET", P + "hobbyController/listNew", c -> c.ok(HOBBIES));
        s.route("POST", P + "user/uploadrealImg", c -> {
            String url = str(c.json(), "photoUrl");
            c.me().profile.addProperty("realImg", url);
            c.ok(url, "上传成功");
        });
        s.route("POST", P + "user/uploadrealBgImg", c -> {
            c.me().profile.addProperty("bgImg", str(c.json(), "bgImgUrl"));
            c.ok("", "上传成功");
        });
        s.route("GET", P + "user/faceScan", c -> {
            Store.User me = c.me();
            Store.Blob face = c.store.fileOf(c.q("imgUrl"));
            if (face == null || Store.decode(face.data) == null) {
                c.fail("未检测到人脸");
                return;
            }
            for (Store.User o : c.store.users.values()) {
                Store.Blob other = c.store.fileOf(o.str("faceImg"));
                if (o != me && other != null && BaiduFaceApi.similarity(face.data, other.data) >= 90) {
                    c.fail("该人脸已被其他账号认证");
                    return;
                }
            }
            c.ok("1");
        });
        s.route("GET", P + "user/faceAuth", c -> {
            Store.User me = c.me();
            me.profile.addProperty("faceImg", c.q("faceImg"));
            c.ok(c.store.mineInfo(me), "认证成功");
        });
        s.route("POST", P + "user/updateUserDeviceToken", c -> {
            c.me().deviceToken = str(c.json(), "deviceToken");
            c.ok("");
        });
        s.route("GET", P + "userSignInController/isSign", c -> c.ok(Store.today().equals(c.me().signDate) ? "0" : "1"));
        s.route("GET", P + "userSignInController/signIn", c -> {
            Store.User me = c.me();
            if (Store.today().equals(me.signDate)) {
                c.fail("今天已经签到过了");
                return;
            }
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            me.signDays = yesterday.equals(me.signDate) ? me.signDays + 1 : 1;
            me.signDate = Store.today();
            int coin = Math.min(me.signDays, 7) * 5;
            c.store.addCoins(me, coin, "签到奖励", "");
            c.ok(Store.obj("giftCoin", coin, "signDays", me.signDays), "签到成功");
        });
        s.route("GET", P + "income/getCoinInfo", c -> {
            Store.User me = c.me();
            int status = c.qi("status", 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : me.wallet) if (((Number) w.get("status")).intValue() == status) rows.add(w);
            c.ok(Store.obj("money", me.coins, "walletDetaileds", rows));
        });
        s.route("GET", P + "income/getGiftInfo", c -> {
            Store.User me = c.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : me.wallet) if ("gift".equals(w.get("kind"))) rows.add(w);
            c.ok(Store.obj("money", me.giftMoney, "walletDetaileds", rows));
        });
        s.route("GET", P + "user/selectUserByInviteCode", c -> {
            Store.User me = c.me();
            String code = me.str("personalCode");
            int total = 0;
            for (Store.User o : c.store.users.values()) if (code.equals(o.invitedBy)) total++;
            c.ok(Store.obj("id", me.id, "mobile", me.mobile, "personalCode", code, "registerType", 1, "status", 1,
                    "total", total));
        });
        s.route("POST", P + "user/bangding_code", c -> {
            Store.User me = c.me();
            String code = str(c.json(), "inviteCode").trim();
            Store.User inviter = null;
            for (Store.User o : c.store.users.values()) if (code.equalsIgnoreCase(o.str("personalCode"))) inviter = o;
            if (inviter == null || inviter == me) c.fail("邀请码不存在");
            else if (!me.invitedBy.isEmpty()) c.fail("已绑定过邀请码");
            else {
                me.invitedBy = inviter.str("personalCode");
                c.store.addCoins(me, 50, "绑定邀请码奖励", inviter.nickname());
                c.store.addCoins(inviter, 50, "邀请好友奖励", me.nickname());
                c.ok("", "绑定成功");
            }
        });
        s.route("GET", P + "location/getLocation", c -> {
            Store.User me = c.me();
            String[] ll = c.q("lat").split(",");
            try {
                String city = nearestCity(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                me.profile.addProperty("city", city);
                c.ok(city);
            } catch (RuntimeException e) {
                c.fail("定位失败");
            }
        });
        s.route("GET", "/lkPlatform/version/check", c -> {
            String latest = System.getProperty("lianka.server.latestVersion", "");
            if (latest.isEmpty() || latest.equals(c.header("version"))) {
                c.ok(null, "已是最新版本");
                return;
            }
            // The release's package, served under /files/ (an empty archive: there is no build of it here).
            c.store.files.computeIfAbsent("lianka-" + latest + ".apk", name -> {
                Store.Blob apk = new Store.Blob();
                apk.type = "application/vnd.android.package-archive";
                apk.data = new byte[22];
                apk.data[0] = 'P';
                apk.data[1] = 'K';
                apk.data[2] = 5;
                apk.data[3] = 6;
                return apk;
            });
            c.ok(Store.obj("linkUrl", c.base() + "/files/lianka-" + latest + ".apk", "tips", "发现新版本 " + latest,
                    "upgrade", System.getProperty("lianka.server.upgrade", "1"), "version", latest));
        });
        s.route("GET", "/lkPlatform/h5/share/getUserAgreement", c ->
                c.ok(c.qi("tag", 0) == 1 ? c.base() + "/" : c.base() + "/agrement.html"));
        s.route("GET", "/tengxun/im/userSig", c -> {
            Store.User u = c.store.user(c.ql("userId", 0));
            if (u == null || u.token == null || !u.token.equals(c.q("token"))) throw new Call.NotLoggedIn();
            if (u.imSig.isEmpty()) u.imSig = Store.randomToken();
            c.ok(u.imSig);
        });
        s.route("POST", P + "user/addFeedBack", c -> inbox(c, "feedback", true, "感谢您的反馈"));
        s.route("POST", P + "user/addReport", c -> inbox(c, "report", true, "举报成功"));
        s.route("POST", P + "user/insertUserAppeal", c -> inbox(c, "appeal", false, "申诉已提交"));
    }

    private static void inbox(Call c, String kind, boolean login, String msg) {
        Map<String, Object> m = Store.obj("kind", kind, "from", login ? c.me().id : 0, "time", Store.now());
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) m.put(e.getKey(), e.getValue().toString());
        c.store.inbox.add(m);
        c.ok(msg, msg);
    }

    /** Another user's profile page as MUserInfo, seen by viewer. */
    static Map<String, Object> userInfo(Store store, Store.User u, Store.User viewer) {
        String birth = u.str("birth");
        int publishs = 0;
        for (Store.Moment m : store.moments.values()) if (m.userId == u.id && store.canSee(viewer, m)) publishs++;
        boolean friend = u.friends.contains(viewer.id);
        return Store.obj("addFriendVerification", 1, "age", decadeOf(birth),
                "bgImg", u.str("bgImg"), "birth", birth, "bloodType", u.str("bloodType"), "city", u.str("city"),
                "fans", store.fansOf(u).size(), "friends", u.friends.size(), "follows", u.follows.size(),
                "gender", u.str("gender"), "isFaceAuth", u.str("faceImg").isEmpty() ? 0 : 1, "isLkConcentration", 0,
                "constellation", u.str("constellation"), "isMyFollow", viewer.follows.contains(u.id) ? 1 : 0,
                "isMyFriend", friend ? 1 : 0, "isMyPrivateFriend", viewer.privacy.containsKey(u.id) ? 1 : 0,
                "isMyPullBlack", viewer.blacks.contains(u.id) ? 1 : 0, "isOneself", u == viewer ? 1 : 0,
                "isPullBlackMe", u.blacks.contains(viewer.id) ? 1 : 0, "kicon", 0, "lkid", u.str("lkid"),
                "markName", viewer.marks.getOrDefault(u.id, ""), "mood", 0, "nickname", u.nickname(), "pageTotal", publishs,
                "portrait", u.str("portrait"), "publishs", publishs, "sign", u.str("sign"), "status", 1,
                "userId", String.valueOf(u.id), "realImg", friend || u == viewer ? u.str("realImg") : "",
                "faceImg", u.str("faceImg").isEmpty() ? null : u.str("faceImg"));
    }

    /** The decade (as "90" for the 1990s, "00" for the 2000s) of a birth date in milliseconds; "" when unknown. */
    static String decadeOf(String birth) {
        try {
            return String.format("%02d", Store.bornOn(birth).getYear() % 100 / 10 * 10);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static String nearestCity(double lng, double lat) {
        String best = null;
        double bestD = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double d = Math.pow((double) city[1] - lng, 2) + Math.pow((double) city[2] - lat, 2);
            if (d < bestD) {
                bestD = d;
                best = (String) city[0];
            }
        }
        return best;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
