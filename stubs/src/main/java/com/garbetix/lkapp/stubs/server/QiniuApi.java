// Stand-in server for Qiniu's form upload (the Qiniu SDK's UploadManager as KimUI's uploaders use it, pointed here by
// -Dkimui.upload.host=127.0.0.1:<port>/qiniu): POST /qiniu takes the multipart fields token, key and file, checks
// the upload token this server signed (KimUiRestApi's bucket/token), keeps the bytes with the files served under
// /files/ and answers Qiniu's {"hash", "key"} (no key given: the key is the file's Qiniu etag).
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class QiniuApi {
    static final String BUCKET = "kimui", ACCESS_KEY = "standin";
    private static final byte[] SECRET = Store.randomToken().getBytes(StandardCharsets.UTF_8);
    private static final int BLOCK = 4 * 1024 * 1024;

    private QiniuApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "/qiniu", c -> {
            Map<String, Call.Part> parts = new HashMap<>();
            for (Call.Part p : c.parts()) parts.put(p.name, p);
            String bad = parts.containsKey("token") ? check(parts.get("token").text()) : "token not specified";
            if (bad != null) {
                reply(c, 401, Store.obj("error", bad));
                return;
            }
            Call.Part file = parts.get("file");
            if (file == null || file.data.length == 0) {
                reply(c, 400, Store.obj("error", "file is empty"));
                return;
            }
            String hash = etag(file.data);
            String key = parts.containsKey("key") ? parts.get("key").text() : hash;
            Store.Blob old = c.store.files.get(key);
            if (old != null && !Arrays.equals(old.data, file.data)) {
                reply(c, 614, Store.obj("error", "file exists"));
                return;
            }
            Store.Blob b = new Store.Blob();
            b.type = file.type == null ? "application/octet-stream" : file.type;
            b.data = file.data;
            c.store.files.put(key, b);
            reply(c, 200, Store.obj("hash", hash, "key", key));
        });
    }

    /** An upload token "accessKey:sign:policy" for the bucket, valid for an hour. */
    static String token() throws Exception {
        String policy = b64(Call.GSON.toJson(Store.obj("scope", BUCKET,
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    /** Why the token is refused, or null. */
    private static String check(String token) throws Exception {
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(sign(t[2]))) return "bad token";
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!BUCKET.equals(policy.get("scope").getAsString())) return "bad token scope";
        return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? "expired token" : null;
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's etag: 0x16 + SHA-1 of a file of one 4 MB block, else 0x96 + SHA-1 of its blocks' SHA-1s. */
    private static String etag(byte[] data) throws Exception {
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        byte[] last = null;
        int blocks = 0;
        for (int i = 0; i < data.length; i += BLOCK, blocks++) {
            MessageDigest one = MessageDigest.getInstance("SHA-1");
            one.update(data, i, Math.min(BLOCK, data.length - i));
            last = one.digest();
            all.update(last);
        }
        byte[] sha = blocks == 1 ? last : all.digest();
        byte[] out = new byte[21];
        out[0] = (byte) (blocks == 1 ? 0x16 : 0x96);
        System.arraycopy(sha, 0, out, 1, 20);
        return b64(out);
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static void reply(Call c, int code, Object body) {
        c.ex.getResponseHeaders().set("X-Reqid", Store.randomToken());
        c.send(code, "application/json", Call.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
