// Stand-in server's in-memory store: users, tokens, SMS codes, files, OSS objects, moments, LianKa posts and votes,
// comments, topics, notices, friend requests, videos, wallets and face wishes, plus the JSON shapes (field names of the app's models) the handler classes answer with.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class Store {
    public static final class User {
        public long id, createTime = System.currentTimeMillis();
        public String mobile, zone = "86", token, baiduToken, deviceToken = "", imSig = "";
        /** Profile fields under the names of MMineInfo / PUserInfo (nickname, portrait, gender, birth, ...). */
        public final JsonObject profile = new JsonObject();
        public final Set<Long> follows = new LinkedHashSet<>(), friends = new LinkedHashSet<>(),
                blacks = new LinkedHashSet<>(), topicFollows = new LinkedHashSet<>();
        /** LianKa's private space password (null: no space). */
        public String spacePassword;
        /** Privacy friends, each with the password that opens them. */
        public final Map<Long, String> privacy = new HashMap<>();
        /** Privacy friends moved out for now (deletePrivacy with isForever 0); regainPrivacy puts them back. */
        public final Map<Long, String> snapped = new HashMap<>();
        public final Map<Long, String> marks = new HashMap<>();
        public final List<String> photos = new ArrayList<>();
        public final List<Long> hobbyIds = new ArrayList<>();
        public final List<Map<String, Object>> wallet = new ArrayList<>();
        public int coins, giftMoney, signDays, extraMatches, matches, scans;
        public long maskWith;
        public String signDate = "", matchDate = "", scanDate = "", invitedBy = "";
        public boolean isNew = true;

        public String str(String key) {
            JsonElement e = profile.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String nickname() {
            return str("nickname");
        }
    }

    public static final class Moment {
        public long id, userId;
        public String content = "", type = "1", cover = "", location = "", address = "", time = now();
        public long created = System.currentTimeMillis();
        public List<String> files = new ArrayList<>();
        public List<Long> topicIds = new ArrayList<>();
        public double lat, lng;
        public int visibility;
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    /** A comment on a moment, or (video) on a short video; on a LianKa post, parentId is the comment replied under. */
    public static final class Comment {
        public long id, targetId, userId, replyUserId, parentId;
        public boolean video;
        public String content = "", time = now();
        public long created = System.currentTimeMillis();
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    public static final class Topic {
        public long id, userId;
        public String name, url = "";
        public long created = System.currentTimeMillis();
    }

    /** An interaction notice: type 1 like, 2 comment, 3 new moment, 5 follow, 6 comment like. */
    public static final class Notice {
        public long id, to, from, sourceId, commentId;
        public int type;
        public String content = "", time = now();
        public boolean read;
    }

    public static final class FriendReq {
        public long id, from, to;
        public String content = "";
        public int sourceType, type, status; // status 0 waiting, 1 agreed
        public long created = System.currentTimeMillis();
        public boolean seen;
    }

    public static final class Video {
        public long id, userId;
        public String title = "", cover = "", url = "", city = "", time = now();
        public int visualRange;
        public long created = System.currentTimeMillis();
        public final Set<Long> stars = new LinkedHashSet<>();
    }

    /** A LianKa post: type "0" text and images, "1" video; an optional vote (option id -> title, voters). */
    public static final class Content {
        public long id, userId, topicId;
        public String type = "0", title = "", videoUrl = "", videoPic = "", visual = "1", addressVisual = "1",
                province = "", city = "", district = "", address = "", voteTitle = "", time = now();
        public double lat, lng;
        public int views;
        public long created = System.currentTimeMillis();
        public final List<String> images = new ArrayList<>();
        public final Set<Long> likes = new LinkedHashSet<>(), privateLikes = new LinkedHashSet<>();
        public final Map<Long, String> options = new LinkedHashMap<>();
        public final Map<Long, Set<Long>> voters = new HashMap<>();
    }

    public static final class Blob {
        public String type;
        public byte[] data;
        int[] size;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private long lastId = 1000;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Blob> files = new LinkedHashMap<>();
    public final Map<Long, Moment> moments = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final Map<Long, Topic> topics = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<FriendReq> friendReqs = new ArrayList<>();
    public final Map<Long, Video> videos = new LinkedHashMap<>();
    /** Search history entries in MSearchHistory's shape. */
    public final List<Map<String, Object>> histories = new ArrayList<>();
    /** System notices in SystemNoticeBean's shape, with "toUser" and "read". */
    public final List<Map<String, Object>> sysNotices = new ArrayList<>();
    /** Location reports: userId, lat, lng, time (ms), address. */
    public final List<Map<String, Object>> sightings = new ArrayList<>();
    /** Reports, feedback and appeals as sent. */
    public final List<Map<String, Object>> inbox = new ArrayList<>();
    public final Set<String> baiduTokens = new LinkedHashSet<>();
    /** LianKa posts and videos by id. */
    public final Map<Long, Content> contents = new LinkedHashMap<>();
    /** OSS objects by "bucket/key", and the STS security tokens handed out for writing them. */
    public final Map<String, Blob> objects = new LinkedHashMap<>();
    public final Set<String> stsTokens = new LinkedHashSet<>();
    /** LianKa's face wishes (userId, type, sourceId, time) and helper-chat messages (userId, msgId, flow, content ...). */
    public final List<Map<String, Object>> wishes = new ArrayList<>(), helperMsgs = new ArrayList<>();
    /** The star gallery face/starMatch compares with (LiankaFaceApi.stars). */
    public final List<Map<String, Object>> stars = new ArrayList<>();
    /** LianKa's random matches: userId and the MatchNewBean row. */
    public final List<Map<String, Object>> matchLog = new ArrayList<>();

    public long nextId() {
        return ++lastId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users and sign-in ----

    public User user(long id) {
        return users.get(id);
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** The SMS sign-in service: makes a 4-digit code for the phone, logs it and keeps it. */
    public String sendSms(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one last sent to the phone; a used code is spent. */
    public boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    public User register(String mobile, String zone) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.zone = zone == null || zone.isEmpty() ? "86" : zone;
        u.profile.addProperty("lkid", "lk" + u.id);
        u.profile.addProperty("personalCode", Long.toString(u.id * 7919L, 36).toUpperCase());
        users.put(u.id, u);
        addCoins(u, 50, "新用户注册奖励", "");
        sysNotice(u.id, "欢迎来到脸咔", "注册成功，已赠送50咔币", 1);
        return u;
    }

    public void addCoins(User u, int coin, String desc, String donor) {
        u.coins += coin;
        u.wallet.add(0, obj("coin", Math.abs(coin), "createTime", now(), "descGift", desc, "donorName", donor,
                "status", coin >= 0 ? 1 : 0));
    }

    public void sysNotice(long to, String title, String content, int type) {
        sysNotices.add(obj("createTime", now(), "id", nextId(), "notificationContent", content,
                "notificationTitle", title, "notificationType", type, "reason", null, "serviceId", 0,
                "viewDate", now(), "toUser", to, "read", false));
    }

    public Notice notify(long to, long from, int type, long sourceId, String content) {
        Notice n = new Notice();
        n.id = nextId();
        n.to = to;
        n.from = from;
        n.type = type;
        n.sourceId = sourceId;
        n.content = content;
        if (to != from) notices.add(n);
        return n;
    }

    /** Follows or unfollows; "1" now mutual, "3" one way, "2" unfollowed (the app's follow codes). */
    public String toggleFollow(User me, User other) {
        if (me.follows.remove(other.id)) return "2";
        me.follows.add(other.id);
        notify(other.id, me.id, 5, me.id, "关注了你");
        return other.follows.contains(me.id) ? "1" : "3";
    }

    public List<User> fansOf(User u) {
        List<User> out = new ArrayList<>();
        for (User o : users.values()) if (o.follows.contains(u.id)) out.add(o);
        return out;
    }

    public void befriend(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    public boolean blocked(User a, User b) {
        return a != null && b != null && (a.blacks.contains(b.id) || b.blacks.contains(a.id));
    }

    /** Moment visibility: 0 public, 1 friends, 2 fans and friends, 3 only me. */
    public boolean canSee(User viewer, Moment m) {
        User owner = user(m.userId);
        if (owner == null || blocked(viewer, owner)) return false;
        if (viewer != null && viewer.id == m.userId) return true;
        switch (m.visibility) {
            case 1: return viewer != null && owner.friends.contains(viewer.id);
            case 2: return viewer != null && (owner.friends.contains(viewer.id) || viewer.follows.contains(owner.id));
            case 3: return false;
            default: return true;
        }
    }

    public List<Moment> visibleMoments(User viewer) {
        List<Moment> out = new ArrayList<>();
        for (Moment m : moments.values()) if (canSee(viewer, m)) out.add(0, m);
        return out;
    }

    public List<Comment> commentsOf(long targetId, boolean video) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.targetId == targetId && c.video == video) out.add(c);
        return out;
    }

    // ---- files ----

    public String putFile(String base, String name, String type, byte[] data) {
        Blob b = new Blob();
        b.type = type == null ? "application/octet-stream" : type;
        b.data = data;
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String key = randomToken() + ext;
        files.put(key, b);
        return base + "/files/" + key;
    }

    /** The bytes behind a URL this server handed out or an OSS object URL (any host, query ignored), else null. */
    public Blob fileOf(String url) {
        if (url == null) return null;
        int i = url.indexOf("/files/");
        if (i >= 0) return files.get(url.substring(i + 7));
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]+/", "").replaceFirst("\\?.*$", "");
        return objects.get(path);
    }

    /** {width, height} of a stored image, or {0, 0}. */
    public int[] imageSize(String url) {
        Blob b = fileOf(url);
        if (b == null) return new int[]{0, 0};
        if (b.size == null) {
            BufferedImage img = decode(b.data);
            b.size = img == null ? new int[]{0, 0} : new int[]{img.getWidth(), img.getHeight()};
        }
        return b.size;
    }

    public static BufferedImage decode(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- JSON shapes ----

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Whole years since a birth date in milliseconds (as classic sends it); 0 when unknown. */
    public static int ageOf(String birth) {
        try {
            return Period.between(bornOn(birth), LocalDate.now()).getYears();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The local date of a birth date in milliseconds. */
    public static LocalDate bornOn(String birth) {
        return Instant.ofEpochMilli(Long.parseLong(birth)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The logged-in user's own record (MMineInfo). */
    public Map<String, Object> mineInfo(User u) {
        Map<String, Object> m = obj("addFriendByMobile", 1, "addFriendVerification", 1, "allowStrangersView", 1,
                "baiduToken", u.baiduToken, "bgImg", "", "birth", "", "blacklistSound", 1, "bloodType", "",
                "city", "", "company", "", "constellation", "", "country", "", "createTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.createTime)),
                "deeds", "", "deedsStatus", 0, "district", "", "domesticCitiesVisited", new ArrayList<>(),
                "faceGroupId", "lianka", "realImg", "", "faceLogin", 0, "faceToken", "", "gender", "",
                "height", "", "intro", "", "kIcon", 0, "lkid", "", "lkidStatus", 0, "modifyTime", now(), "mood", 0,
                "nickname", "", "portrait", "", "province", "", "realname", "", "recommendFriend", 1,
                "rongCloudToken", "", "school", "", "sign", "", "status", 1, "vocation", "", "weight", "", "personalCode", "",
                "inviteCode", u.invitedBy);
        for (Map.Entry<String, JsonElement> e : u.profile.entrySet()) {
            if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue());
        }
        List<Map<String, Object>> hobbys = new ArrayList<>();
        for (Map<String, Object> h : ClassicAccountApi.HOBBIES) {
            if (u.hobbyIds.contains(((Number) h.get("hobbyId")).longValue())) hobbys.add(h);
        }
        m.put("hobbys", hobbys);
        m.put("id", String.valueOf(u.id));
        m.put("isNewUser", u.isNew ? 0 : 1);
        m.put("mobile", u.mobile);
        m.put("token", u.token);
        m.put("zone", u.zone);
        m.put("deviceToken", u.deviceToken);
        m.put("age", ageOf(u.str("birth")));
        m.put("follows", u.follows.size());
        m.put("fans", fansOf(u).size());
        m.put("friends", u.friends.size());
        List<Map<String, Object>> squares = new ArrayList<>();
        for (String p : u.photos) {
            squares.add(obj("createTime", now(), "fileUrl", p, "id", 0, "isFirstImg", squares.isEmpty() ? 1 : 0,
                    "modifyTime", now(), "status", 1, "userId", u.id));
        }
        m.put("userSquareImgs", squares);
        return m;
    }

    /**
     * Another user as the list rows show one (MFollow, MSearchUser, UserOuts, MBlack, MFriendApply, MScanFind,
     * MMomentRecommendBean ... share these names; each model reads the ones it declares).
     */
    public Map<String, Object> card(User u, User viewer) {
        String gender = u.str("gender");
        int age = ageOf(u.str("birth"));
        String mark = viewer == null ? "" : viewer.marks.getOrDefault(u.id, "");
        return obj("userId", String.valueOf(u.id), "id", String.valueOf(u.id), "nickname", u.nickname(),
                "nickName", u.nickname(), "portrait", u.str("portrait"), "headImg", u.str("portrait"),
                "avatar", u.str("portrait"), "gender", gender, "sign", u.str("sign"), "kIcon", 0, "kicon", 0,
                "age", age, "birth", u.str("birth"), "city", u.str("city"), "district", u.str("district"),
                "province", u.str("province"), "constellation", u.str("constellation"), "mark", mark,
                "status", viewer != null && viewer.follows.contains(u.id) ? 1 : 0, "lkid", u.str("lkid"));
    }

    /** A comment, or a liker, as MCommentList / LikePortrait / Comment. */
    public Map<String, Object> commentRow(long userId, Comment c, User viewer) {
        User u = user(userId);
        User reply = c == null ? null : user(c.replyUserId);
        return obj("commentStatus", c != null && viewer != null && c.likes.contains(viewer.id) ? 1 : 0,
                "content", c == null ? "" : c.content, "createTime", c == null ? now() : c.time,
                "gender", u == null ? "" : u.str("gender"), "id", String.valueOf(c == null ? userId : c.id), "kIcon", 0,
                "nickname", u == null ? "" : u.nickname(), "portrait", u == null ? "" : u.str("portrait"),
                "replyNickname", reply == null ? "" : reply.nickname(),
                "replyUserId", reply == null ? "" : String.valueOf(reply.id), "sign", u == null ? "" : u.str("sign"),
                "userId", String.valueOf(userId), "viewDate", c == null ? now() : c.time,
                "likes", c == null ? 0 : c.likes.size());
    }

    public List<Map<String, Object>> topicRows(List<Long> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long id : ids) {
            Topic t = topics.get(id);
            if (t != null) out.add(obj("isActivity", 0, "topicId", String.valueOf(t.id), "topicName", t.name,
                    "isSelect", false, "isChecked", false));
        }
        return out;
    }

    /** A moment as MMoment (and home.Record, which shares the names). */
    public Map<String, Object> moment(Moment m, User viewer) {
        User u = user(m.userId);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String f : m.files) {
            int[] s = imageSize(f);
            images.add(obj("fileUrls", f, "width", s[0], "height", s[1]));
        }
        List<Map<String, Object>> likers = new ArrayList<>();
        for (Long id : m.likes) likers.add(commentRow(id, null, viewer));
        List<Map<String, Object>> latest = new ArrayList<>();
        List<Comment> cs = commentsOf(m.id, false);
        for (int i = Math.max(0, cs.size() - 3); i < cs.size(); i++) latest.add(commentRow(cs.get(i).userId, cs.get(i), viewer));
        boolean mine = viewer != null && viewer.id == m.userId;
        int[] cover = imageSize(m.cover);
        return obj("city", m.location, "commentList", latest, "content", m.content, "createTime", m.time,
                "dynamicId", String.valueOf(m.id), "dynamicType", m.type, "fileUrls", images.isEmpty() ? null : images,
                "haveVisibleIcon", m.visibility == 0 ? 0 : 1,
                "isMyFollow", mine || (viewer != null && viewer.follows.contains(m.userId)) ? 1 : 2,
                "isMyFriend", viewer != null && u.friends.contains(viewer.id) ? 1 : 0,
                "isMyLiked", viewer != null && m.likes.contains(viewer.id) ? 1 : 2, "comments", cs.size(),
                "viewType", 0, "skipType", 0, "skipUrl", "", "bannerUrl", null, "lat", m.lat, "lng", m.lng,
                "likePortraits", likers, "dynamicPhotoDto", images, "likes", m.likes.size(),
                "location", m.address.isEmpty() ? m.location : m.address,
                "nickname", u.nickname(), "portrait", u.str("portrait"), "searchWords", "",
                "topics", topicRows(m.topicIds), "userGrade", m.time, "userId", String.valueOf(m.userId),
                "frontCover", m.cover, "frontWidth", cover[0], "frontHeight", cover[1], "sign", u.str("sign"),
                "visibility", m.visibility, "gender", "1".equals(u.str("gender")) ? 1 : 0, "visibleType", m.visibility,
                "itemType", 1, "headImg", u.str("portrait"), "viewDate", m.time, "mMomentRecommendBean", new ArrayList<>());
    }

    public List<Map<String, Object>> moments(List<Moment> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Moment m : list) out.add(moment(m, viewer));
        return out;
    }

    // ---- paging ----

    public static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static int pages(int total, int size) {
        return size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
    }

    /** ListModel (PageHelper's page). */
    public static Map<String, Object> listModel(List<?> all, int page, int size) {
        page = Math.max(page, 1);
        if (size <= 0) size = 20;
        int pages = pages(all.size(), size);
        // Unlike PageHelper's PageInfo, which keeps navigatepageNums to at most navigatePages
        // entries around the current page, this lists every page from 1 to pages while
        // navigatePages still reads 8. navigateFirstPage and navigateLastPage are always 1 and
        // pages, so with 12 pages the list holds 12 numbers.
        List<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= pages; i++) nums.add(i);
        List<?> items = page(all, page, size);
        int start = (page - 1) * size;
        return obj("pageNum", page, "pageSize", size, "list", items, "startRow", items.isEmpty() ? 0 : start + 1,
                "endRow", start + items.size(), "pages", pages, "prePage", page > 1 ? page - 1 : 0,
                "nextPage", page < pages ? page + 1 : 0, "isFirstPage", page == 1, "isLastPage", page >= pages,
                "hasPreviousPage", page > 1, "hasNextPage", page < pages, "navigatePages", 8, "navigatepageNums", nums,
                "navigateFirstPage", 1, "navigateLastPage", pages, "total", all.size());
    }

    /** ListModel2 and the MSearch*Bean pages: data, currentPage, pageSize, totalPage, totalNumber. */
    public static Map<String, Object> listModel2(List<?> all, int page, int size) {
        return obj("data", page(all, page, size), "currentPage", Math.max(page, 1), "pageSize", size,
                "totalPage", pages(all.size(), size), "totalNumber", all.size());
    }

    /** RHotTopicBean (MyBatis-Plus page): current, pages, records, searchCount, size, total. */
    public static Map<String, Object> records(List<?> all, int page, int size) {
        // Unlike MyBatis-Plus's Page, whose pages is 0 for an empty result or a size of 0, pages
        // here is at least 1: pages(0, 10) gives max(1, 0) = 1. searchCount is always true here.
        // size echoes the argument even when page() fell back to 20.
        return obj("current", Math.max(page, 1), "pages", pages(all.size(), size), "records", page(all, page, size),
                "searchCount", true, "size", size, "total", all.size());
    }
}
