// Stand-in server for the Baidu face REST calls (aip.baidubce.com): the OAuth token endpoint, face/v3/match, which
// compares the two images it gets (same bytes 100; else the correlation of small grey thumbnails, 0-100), and
// face/v3/detect, which finds one face, centred, in any image it can decode.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class BaiduFaceApi {
    private BaiduFaceApi() {
    }

    static void register(StandInServer s) {
        StandInServer.Handler token = c -> {
            Map<String, String> p = c.form();
            p.putAll(c.query);
            // Any non-empty client_id and client_secret earn a token here, unlike Baidu, which
            // answers invalid_client unless the pair belongs to a registered application.
            if (p.getOrDefault("client_id", "").isEmpty() || p.getOrDefault("client_secret", "").isEmpty()) {
                c.sendJson(Store.obj("error", "invalid_client", "error_description", "unknown client id"));
                return;
            }
            String t = "24." + Store.randomToken() + "." + 2592000 + "." + (System.currentTimeMillis() / 1000);
            c.store.baiduTokens.add(t);
            c.sendJson(Store.obj("refresh_token", "25." + Store.randomToken(), "expires_in", 2592000,
                    "scope", "public brain_all_scope", "session_key", Store.randomToken(), "access_token", t,
                    "session_secret", Store.randomToken()));
        };
        s.route("POST", "/oauth/2.0/token", token);
        s.route("GET", "/oauth/2.0/token", token);
        s.route("POST", "/rest/2.0/face/v3/detect", BaiduFaceApi::detect);
        s.route("POST", "/rest/2.0/face/v3/match", c -> {
            // A token stays accepted for as long as the server runs, because the 30-day expires_in
            // sent with it is never checked here; a Baidu token stops working once it expires.
            if (!c.store.baiduTokens.contains(c.q("access_token"))) {
                c.sendJson(error(110, "Access token invalid or no longer valid"));
                return;
            }
            JsonElement body = c.jsonElement();
            List<byte[]> images = new ArrayList<>();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) images.add(image(c.store, e.getAsJsonObject()));
            }
            if (images.size() != 2 || images.contains(null)) {
                c.sendJson(error(222202, "pic not has face"));
                return;
            }
            List<Map<String, Object>> faces = new ArrayList<>();
            for (byte[] img : images) faces.add(Store.obj("face_token", faceToken(img)));
            Map<String, Object> reply = error(0, "SUCCESS");
            reply.put("result", Store.obj("score", similarity(images.get(0), images.get(1)), "face_list", faces));
            c.sendJson(reply);
        });
    }

    /** face/v3/detect: one face box (the centred square of 60% of the shorter side) in a decodable image. */
    private static void detect(Call c) {
        if (!c.store.baiduTokens.contains(c.q("access_token"))) {
            c.sendJson(error(110, "Access token invalid or no longer valid"));
            return;
        }
        byte[] data = image(c.store, c.json());
        BufferedImage img = data == null ? null : Store.decode(data);
        // Only decoding is checked here, so a readable picture with no face in it still gets a
        // face, whereas Baidu answers such a picture with error 222202.
        if (img == null) {
            c.sendJson(error(222202, "pic not has face"));
            return;
        }
        float side = 0.6f * Math.min(img.getWidth(), img.getHeight());
        Map<String, Object> face = Store.obj("face_token", faceToken(data), "face_probability", 1,
                "angle", Store.obj("yaw", 0, "pitch", 0, "roll", 0), "location", Store.obj("left", (img.getWidth() - side) / 2,
                        "top", (img.getHeight() - side) / 2, "width", side, "height", side, "rotation", 0));
        Map<String, Object> reply = error(0, "SUCCESS");
        reply.put("result", Store.obj("face_num", 1, "face_list", List.of(face)));
        c.sendJson(reply);
    }

    private static Map<String, Object> error(int code, String msg) {
        return Store.obj("error_code", code, "error_msg", msg, "log_id", System.nanoTime() & 0xffffffffL,
                "timestamp", (int) (System.currentTimeMillis() / 1000), "cached", 0, "result", null);
    }

    /** The bytes of a BASE64 image or of a URL this server stores; null if neither decodes. */
    private static byte[] image(Store store, JsonObject o) {
        String img = o.has("image") ? o.get("image").getAsString() : "";
        String type = o.has("image_type") ? o.get("image_type").getAsString() : "BASE64";
        if ("URL".equals(type)) {
            Store.Blob b = store.fileOf(img);
            return b == null ? null : b.data;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(img);
            return Store.decode(data) == null ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String faceToken(byte[] img) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(img);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return new String(img, 0, Math.min(16, img.length), StandardCharsets.ISO_8859_1);
        }
    }

    /** 100 for the same bytes; else 100 x the correlation of 16x16 grey thumbnails (0 when below zero or unreadable). */
    static double similarity(byte[] a, byte[] b) {
        if (Arrays.equals(a, b)) return 100;
        double[] x = thumb(Store.decode(a)), y = thumb(Store.decode(b));
        if (x == null || y == null) return 0;
        double mx = mean(x), my = mean(y), sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < x.length; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        double r = sxx == 0 || syy == 0 ? (sxx == syy && mx == my ? 1 : 0) : sxy / Math.sqrt(sxx * syy);
        return Math.round(Math.max(0, r) * 10000) / 100.0;
    }

    private static double[] thumb(BufferedImage img) {
        if (img == null) return null;
        BufferedImage t = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = t.createGraphics();
        g.drawImage(img, 0, 0, 16, 16, null);
        g.dispose();
        double[] v = new double[256];
        for (int i = 0; i < 256; i++) v[i] = t.getRaster().getSample(i % 16, i / 16, 0);
        return v;
    }

    private static double mean(double[] v) {
        double s = 0;
        for (double d : v) s += d;
        return s / v.length;
    }
}
