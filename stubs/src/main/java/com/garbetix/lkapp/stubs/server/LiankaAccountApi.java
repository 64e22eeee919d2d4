// Stand-in server for LianKa's own backend, account part (login.LoginApi, UserApi/CommonApi/FindApi account calls):
// SMS sign-in and tokens, profile and labels, avatar check, settings, albums, uploads and STS credentials, location,
// version check, ads, banners, pop-ups, agreements, IM signature, share code, push binding, feedback and reports.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class LiankaAccountApi {
    static final List<String> CHARACTERS = List.of("开朗", "安静", "幽默", "温柔", "独立", "佛系", "理性", "感性", "宅", "社牛");
    static final List<String> INTERESTS = List.of("旅行", "美食", "电影", "音乐", "运动", "摄影", "游戏", "阅读", "宠物", "舞蹈");
    /** Words sys/sensitiveWords/checkWords refuses. */
    static final List<String> SENSITIVE = List.of("赌博", "色情", "毒品", "枪支");
    private static final Map<String, String> PROVINCES = Map.ofEntries(Map.entry("北京市", "北京市"),
            Map.entry("上海市", "上海市"), Map.entry("广州市", "广东省"), Map.entry("深圳市", "广东省"),
            Map.entry("杭州市", "浙江省"), Map.entry("成都市", "四川省"), Map.entry("武汉市", "湖北省"),
            Map.entry("西安市", "陕西省"), Map.entry("南京市", "江苏省"), Map.entry("重庆市", "重庆市"),
            Map.entry("天津市", "天津市"), Map.entry("长沙市", "湖南省"));
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private LiankaAccountApi() {
    }

    static void register(StandInServer s) {
        // ---- login.LoginApi ----
        s.route("POST", "/user/auth/smsCode", c -> {
            String phone = ClassicAccountApi.str(c.json(), "phoneNum");
            if (!phone.matches("\\d{5,15}")) fail(c, "手机号格式不正确");
            else {
                c.store.sendSms(phone);
                c.ok("", "验证码已发送");
            }
        });
        s.route("POST", "/user/auth/login", c -> {
            JsonObject p = c.json();
            String phone = ClassicAccountApi.str(p, "mobile");
            if (!c.store.useSms(phone, ClassicAccountApi.str(p, "code"))) {
                fail(c, "验证码错误");
                return;
            }
            Store.User u = c.store.userByMobile(phone);
            boolean isNew = u == null;
            if (isNew) u = c.store.register(phone, ClassicAccountApi.str(p, "zone"));
            c.server.tim.account(u);
            u.token = Store.randomToken();
            c.ok(Store.obj("isRegister", isNew, "token", Store.obj("access_token", u.token, "client", "app",
                    "expires_in", 2592000, "refresh_expire_in", 5184000, "refresh_token", Store.randomToken())), "登录成功");
        });
        s.route("POST", "/user/auth/baseInfo", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            if (ClassicAccountApi.str(p, "nickname").trim().isEmpty()) {
                fail(c, "请填写昵称");
                return;
            }
            for (String k : new String[]{"nickname", "gender", "birth"}) if (p.has(k)) me.profile.add(k, p.get(k));
            c.server.tim.account(me);
            me.isNew = false;
            c.ok("", "保存成功");
        });
        s.route("GET", "/user/auth/check", c -> {
            Store.User me = me(c);
            Store.Blob img = c.store.fileOf(c.q("img"));
            if (img == null || Store.decode(img.data) == null) {
                fail(c, "未检测到人脸");
                return;
            }
            for (Store.User o : c.store.users.values()) {
                Store.Blob other = c.store.fileOf(o.str("portrait"));
                if (o != me && other != null && BaiduFaceApi.similarity(img.data, other.data) >= 90) {
                    c.ok("2", "该头像已经被使用");
                    return;
                }
            }
            // "3": a face to verify (or, once verified, the verified person's own); "1": not the verified person.
            Store.Blob face = c.store.fileOf(me.str("faceImg"));
            c.ok(face != null && BaiduFaceApi.similarity(img.data, face.data) < LiankaFaceApi.ALIKE ? "1" : "3");
        });
        s.route("POST", "/user/updatePortrait", c -> {
            Store.User me = me(c);
            if (c.store.fileOf(c.q("portrait")) == null) {
                fail(c, "头像不存在");
                return;
            }
            me.profile.addProperty("portrait", c.q("portrait"));
            if (!c.q("faceImage").isEmpty()) me.profile.addProperty("faceImg", c.q("faceImage"));
            c.server.tim.account(me);
            me.profile.addProperty("portraitAuth", faceAuth(me));
            c.ok("", "头像已更新");
        });
        s.route("GET", "/user/label/list", c -> c.ok(Store.obj("character", CHARACTERS, "interest", INTERESTS)));
        s.route("POST", "/user/label/update", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            for (String k : new String[]{"character", "interest"}) {
                me.profile.add(k, p.has(k) && p.get(k).isJsonArray() ? p.get(k) : new JsonArray());
            }
            c.ok("", "更新成功");
        });
        // ---- profile ----
        s.route("POST", "/user/auth/info", c -> {
            Store.User me = me(c);
            c.ok(userInfo(c.store, me, me));
        });
        s.route("GET", "/user/userInfo", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(c.ql("userId", 0));
            if (u == null || c.store.blocked(u, me)) fail(c, "用户不存在");
            else c.ok(userInfo(c.store, u, me));
        });
        s.route("GET", "/user/intro/*", c -> {
            Store.User me = me(c);
            String method = c.path.substring("/user/intro/".length()), v = c.q("body");
            switch (method) {
                case "nickname":
                    if (v.trim().isEmpty()) {
                        fail(c, "昵称不能为空");
                        return;
                    }
                    me.profile.addProperty("nickname", v.trim());
                    c.server.tim.account(me);
                    break;
                case "signInfo":
                    me.profile.addProperty("sign", v);
                    break;
                case "heightInfo":
                    me.profile.addProperty("height", v);
                    break;
                case "birth":
                case "bgImg":
                    me.profile.addProperty(method, v);
                    break;
                case "city":
                    int dash = v.indexOf('-');
                    me.profile.addProperty("province", dash < 0 ? "" : v.substring(0, dash));
                    me.profile.addProperty("city", v.substring(dash + 1));
                    break;
                default:
                    fail(c, "不支持的资料项");
                    return;
            }
            c.ok("", "修改成功");
        });
        s.route("GET", "/user/chatUserInfo", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(c.ql("otherId", 0));
            if (u == null) {
                fail(c, "用户不存在");
                return;
            }
            List<String> labels = new ArrayList<>(labels(u, "character"));
            labels.addAll(labels(u, "interest"));
            String birth = u.str("birth");
            c.ok(Store.obj("userId", String.valueOf(u.id), "avatar", u.str("portrait"), "gender", gender(u),
                    "signInfo", u.str("sign"), "province", u.str("province"), "city", u.str("city"),
                    "birthInfo", birthInfo(birth), "birth", birth, "constellation", constellation(birth),
                    "heightInfo", u.str("height"), "status", "1", "isFollow", me.follows.contains(u.id),
                    "labels", labels, "nickname", u.nickname()));
        });
        s.route("GET", "/user/obtainFaceImg", c -> {
            me(c);
            Store.User u = c.store.user(c.ql("userId", 0));
            if (u == null) fail(c, "用户不存在");
            else c.ok(u.str("faceImg"));
        });
        s.route("GET", "/user/userSetting/acquire", c -> {
            Store.User me = me(c);
            c.ok(Store.obj("userId", String.valueOf(me.id), "switchScan", setting(me, "switchScan"),
                    "switchShowLike", setting(me, "switchShowLike"), "switchShowCard", setting(me, "switchShowCard")));
        });
        s.route("POST", "/user/userSetting/update", c -> {
            Store.User me = me(c);
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (e.getKey().startsWith("switch") && e.getValue().isJsonPrimitive()) me.profile.add(e.getKey(), e.getValue());
            }
            c.ok("", "设置成功");
        });
        // ---- albums ----
        s.route("POST", "/user/album/list", c -> {
            Store.User me = me(c);
            Store.User u = c.store.user(c.json().has("userId") ? c.json().get("userId").getAsLong() : me.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            boolean open = u != null && (u == me || "1".equals(albumSetting(u)) || ("2".equals(albumSetting(u))
                    && u.follows.contains(me.id) && me.follows.contains(u.id)));
            if (open) for (int i = 0; i < u.photos.size(); i++) rows.add(Store.obj("fileUrl", u.photos.get(i), "id", String.valueOf(i)));
            c.ok(rows);
        });
        s.route("POST", "/user/album/save", c -> {
            Store.User me = me(c);
            JsonObject p = c.json();
            String url = ClassicAccountApi.str(p, "fileUrl");
            int i = ClassicMomentApi.intOf(p, "id");
            if (url.isEmpty()) {
                if (i >= 0 && i < me.photos.size() && p.has("id")) me.photos.remove(i);
            } else if (p.has("id") && i >= 0 && i < me.photos.size()) {
                me.photos.set(i, url);
            } else {
                me.photos.add(url);
                i = me.photos.size() - 1;
            }
            c.ok(Store.obj("fileUrl", url, "id", String.valueOf(i)), "保存成功");
        });
        s.route("POST", "/user/album/updateUserSettingAlbum", c -> {
            Store.User me = me(c);
            me.profile.addProperty("albumSettingType", ClassicAccountApi.str(c.json(), "albumSettingType"));
            c.ok(Store.obj("fileUrl", "", "id", albumSetting(me)), "设置成功");
        });
        // ---- uploads ----
        s.route("POST", "/sys/upload/img", c -> {
            me(c);
            List<String> urls = new ArrayList<>();
            for (Call.Part p : c.parts()) if (p.filename != null) urls.add(c.store.putFile(c.base(), p.filename, p.type, p.data));
            if (urls.isEmpty()) fail(c, "没有上传的文件");
            else c.ok(urls);
        });
        s.route("POST", "/sys/upload/video", c -> {
            me(c);
            String url = null;
            for (Call.Part p : c.parts()) if (p.filename != null && url == null) url = c.store.putFile(c.base(), p.filename, p.type, p.data);
            if (url == null) fail(c, "没有上传的文件");
            else c.ok(url);
        });
        s.route("GET", "/sys/upload/getStsToken", c -> {
            me(c);
            String token = "CAIS" + Store.randomToken() + Store.randomToken();
            c.store.stsTokens.add(token);
            c.ok(Store.obj("accessKeyId", "STS." + Store.randomToken().substring(0, 20),
                    "accessKeySecret", Store.randomToken(), "securityToken", token, "requestId", Store.randomToken()));
        });
        // ---- app ----
        s.route("POST", "/content/geo", c -> {
            Store.User me = me(c);
            try {
                String city = ClassicAccountApi.nearestCity(Double.parseDouble(c.q("lng")), Double.parseDouble(c.q("lat")));
                me.profile.addProperty("city", city);
                c.ok(Store.obj("country", "中国", "province", PROVINCES.get(city), "city", city, "district", "",
                        "township", "", "address", true));
            } catch (NumberFormatException e) {
                fail(c, "定位失败");
            }
        });
        s.route("GET", "/sys/appUpgrade/isUpdate", c -> {
            String latest = System.getProperty("lianka.server.latestVersion", "");
            // The release's APK is the file named by lianka.server.latestApk, served like any stored file.
            String apk = System.getProperty("lianka.server.latestApk", "");
            String link = apk.isEmpty() ? c.base() + "/files/lianka-" + latest + ".apk" : c.store.putFile(c.base(),
                    "lianka-" + latest + ".apk", "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(apk)));
            if (latest.isEmpty() || latest.equals(c.header("version"))) c.ok(null, "已是最新版本");
            else c.ok(Store.obj("linkUrl", link, "tips", "发现新版本 " + latest,
                    "version", latest, "upgrade", System.getProperty("lianka.server.upgrade", "1")));
        });
        s.route("GET", "/sys/ad/isShow", c -> c.ok(false));
        // The operators' campaign: the web page named by the system property lianka.server.banner (banners) or
        // lianka.server.popWindow (the home pop-up, until the user asks not to see it again); none when unset. Each
        // shows a picture of its own (a placeholder).
        s.route("GET", "/sys/banner/list", c -> {
            String link = System.getProperty("lianka.server.banner", "");
            c.ok(link.isEmpty() ? new ArrayList<>() : List.of(Store.obj("id", "1", "description", "活动", "imgUrl",
                    picture(c, "banner.png", 750, 300), "skipUrl", link, "skipType", "1", "sort", 1, "location", c.q("location"))));
        });
        s.route("GET", "/sys/popWindow/acquire/popWindow", c -> {
            String link = System.getProperty("lianka.server.popWindow", "");
            if (link.isEmpty() || me(c).profile.has("popWindowOff")) c.ok(null, "暂无弹窗");
            else c.ok(Store.obj("id", "1", "name", "活动", "imgUrl", picture(c, "popWindow.png", 592, 810), "skipUrl", link,
                    "skipType", "1", "sort", "1", "displayFrequency", "1", "location", c.q("location"), "status", "1", "creater", "运营"));
        });
        s.route("GET", "/sys/popWindow/changePopWindowStatus", c -> {
            me(c).profile.addProperty("popWindowOff", true);
            c.ok("");
        });
        s.route("POST", "/msg/buriedPoint/bannerClick", c -> inbox(c, "bannerClick"));
        s.route("POST", "/msg/buriedPoint/popWindowClick", c -> inbox(c, "popWindowClick"));
        s.route("GET", "/sys/agreement/getUserAgreement", c ->
                c.ok(c.qi("type", 0) == 1 ? c.base() + "/" : c.base() + "/agrement.html"));
        s.route("GET", "/im/userSign", c -> {
            Store.User me = me(c);
            if (me.imSig.isEmpty()) me.imSig = Store.randomToken();
            c.ok(me.imSig);
        });
        s.route("POST", "/sys/activity/expull/code", c -> c.ok(me(c).str("personalCode")));
        // Push binding (UserPush: userId, device, registerId); the app posts it with a bare OkHttp client, no token.
        s.route("POST", "/push/user/bind", c -> {
            JsonObject p = c.json();
            Store.User u = c.store.user(ClassicSocialApi.longOf(p, "userId"));
            if (u == null || ClassicAccountApi.str(p, "registerId").isEmpty()) fail(c, "用户或推送标识不存在");
            else {
                u.deviceToken = ClassicAccountApi.str(p, "device") + ":" + ClassicAccountApi.str(p, "registerId");
                c.ok("");
            }
        });
        s.route("GET", "/sys/feedBack/insert", c -> {
            if (c.q("content").trim().isEmpty()) fail(c, "请填写反馈内容");
            else {
                c.store.inbox.add(Store.obj("kind", "feedback", "from", me(c).id, "time", Store.now(), "content", c.q("content")));
                c.ok("", "感谢您的反馈");
            }
        });
        s.route("POST", "/user/report/addReport", c -> {
            inbox(c, "report");
            // the official helper tells the reporter, over Kim, that the report was received
            c.server.kimSocket.push(c.server.kim.helperNotice(me(c).id, "report",
                    Call.GSON.toJson(Store.obj("title", "你的举报已收到，我们会在24小时内核实处理"))));
        });
        s.route("POST", "/sys/sensitiveWords/checkWords", c -> {
            String w = ClassicAccountApi.str(c.json(), "checkWords");
            for (String bad : SENSITIVE) {
                if (w.contains(bad)) {
                    fail(c, "包含敏感词");
                    return;
                }
            }
            c.ok("");
        });
    }

    /** The campaign's picture: a plain placeholder (one colour, width x height), stored once and served under /files/. */
    private static String picture(Call c, String name, int width, int height) {
        c.store.files.computeIfAbsent(name, key -> {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D d = img.createGraphics();
            d.setColor(Color.decode("#FE9C86"));
            d.fillRect(0, 0, width, height);
            d.dispose();
            Store.Blob b = new Store.Blob();
            b.type = "image/png";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            b.data = out.toByteArray();
            return b;
        });
        return c.base() + "/files/" + name;
    }

    private static void inbox(Call c, String kind) {
        Map<String, Object> m = Store.obj("kind", kind, "from", me(c).id, "time", Store.now());
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) m.put(e.getKey(), e.getValue().toString());
        c.store.inbox.add(m);
        c.ok("", "提交成功");
    }

    /** The user behind the "token" header, else NotLoggedIn answered with LianKa's sign-out status 401. */
    static Store.User me(Call c) {
        Store.User u = c.store.userByToken(c.header("token"));
        if (u == null) throw new Call.NotLoggedIn("401");
        return u;
    }

    /** LianKa's failure envelope: status -1, which the app toasts. */
    static void fail(Call c, String msg) {
        c.envelope("-1", msg, null);
    }

    /** 0 female, 1 male, 2 not set yet. */
    static int gender(Store.User u) {
        try {
            return Integer.parseInt(u.str("gender"));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    static boolean faceAuth(Store.User u) {
        return !u.str("faceImg").isEmpty();
    }

    static boolean portraitAuth(Store.User u) {
        return u.profile.has("portraitAuth") && u.profile.get("portraitAuth").getAsBoolean();
    }

    static boolean setting(Store.User u, String key) {
        return !u.profile.has(key) || u.profile.get(key).getAsBoolean();
    }

    /** Who sees the album: "1" everyone, "2" mutual follows, "3" only me. */
    static String albumSetting(Store.User u) {
        return u.str("albumSettingType").isEmpty() ? "1" : u.str("albumSettingType");
    }

    static List<String> labels(Store.User u, String key) {
        List<String> out = new ArrayList<>();
        if (u.profile.has(key) && u.profile.get(key).isJsonArray()) {
            for (JsonElement e : u.profile.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    /** A user as video.entity.User / CommentUser / find's User. */
    static Map<String, Object> brief(Store.User u) {
        return Store.obj("avatar", u.str("portrait"), "gender", gender(u), "nickname", u.nickname(),
                "isOfficialAuth", false, "isPortraitAuth", portraitAuth(u), "userId", u.id);
    }

    /** A user's profile as UserInfoBean, seen by viewer. */
    static Map<String, Object> userInfo(Store store, Store.User u, Store.User viewer) {
        String birth = u.str("birth");
        return Store.obj("nickname", u.nickname(), "isFollow", viewer.follows.contains(u.id), "albums", albumSetting(u),
                "interest", labels(u, "interest"), "character", labels(u, "character"),
                "followNum", String.valueOf(u.follows.size() + u.topicFollows.size()),
                "topicFollowNum", String.valueOf(u.topicFollows.size()), "userFollowNum", String.valueOf(u.follows.size()),
                "fansNum", String.valueOf(store.fansOf(u).size()), "heightInfo", u.str("height"),
                "constellation", constellation(birth), "birth", birth, "birthInfo", birthInfo(birth),
                "city", u.str("city"), "province", u.str("province"), "bgImg", u.str("bgImg"),
                "authInfo", faceAuth(u) ? "已真人认证" : "", "signInfo", u.str("sign"), "registerType", "1",
                "gender", gender(u), "avatar", u.str("portrait"), "status", "1", "isFaceAuth", faceAuth(u),
                "isOfficialAuth", false, "officialAuthInfo", "", "isPortraitAuth", portraitAuth(u), "userId", u.id);
    }

    /** "95后" for a birth date in 1995-1999. */
    static String birthInfo(String birth) {
        if (birth.length() < 4) return "";
        try {
            return String.format("%02d后", Integer.parseInt(birth.substring(2, 4)) / 5 * 5);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The star sign of a yyyy-MM-dd birth date. */
    static String constellation(String birth) {
        if (birth.length() < 10) return "";
        try {
            int m = Integer.parseInt(birth.substring(5, 7)), d = Integer.parseInt(birth.substring(8, 10));
            return SIGNS[(d >= SIGN_START[m - 1] ? m : m - 1) % 12];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** {province, city} nearest to the caller's lat/lng headers (empty when it sent none). */
    static String[] place(Call c) {
        try {
            String city = ClassicAccountApi.nearestCity(Double.parseDouble(c.header("lng")), Double.parseDouble(c.header("lat")));
            return new String[]{PROVINCES.get(city), city};
        } catch (NumberFormatException e) {
            return new String[]{"", ""};
        }
    }
}
