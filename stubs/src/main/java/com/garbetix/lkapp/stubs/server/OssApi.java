// Stand-in server for Aliyun OSS (the object store LianKa uploads to through the OSS SDK with STS credentials from
// sys/upload/getStsToken): path-style PUT/GET of objects under /<bucket>/, kept in memory, answered as OSS does.
package com.garbetix.lkapp.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class OssApi {
    /** The bucket served, from the system property lianka.server.ossBucket (default "lianka"). */
    static final String BUCKET = System.getProperty("lianka.server.ossBucket", "lianka");

    private OssApi() {
    }

    static void register(StandInServer s) {
        String prefix = "/" + BUCKET + "/";
        s.route("PUT", prefix + "*", c -> {
            String key = c.path.substring(1);
            // Only the x-oss-security-token header is checked here, against the STS tokens already
            // handed out; the Authorization signature is not verified, unlike OSS, which rejects a
            // request whose signature does not match.
            if (!c.store.stsTokens.contains(c.header("x-oss-security-token"))) {
                error(c, 403, "InvalidAccessKeyId", "The security token you provided is invalid.");
                return;
            }
            if (key.length() == prefix.length() - 1) {
                error(c, 400, "InvalidObjectName", "The object name is empty.");
                return;
            }
            Store.Blob b = new Store.Blob();
            b.type = c.header("Content-Type").isEmpty() ? "application/octet-stream" : c.header("Content-Type");
            b.data = c.body;
            c.store.objects.put(key, b);
            headers(c, b);
            c.send(200, null, new byte[0]);
        });
        s.route("GET", prefix + "*", c -> {
            Store.Blob b = c.store.objects.get(c.path.substring(1));
            if (b == null) {
                error(c, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            headers(c, b);
            c.send(200, b.type, b.data);
        });
    }

    private static void headers(Call c, Store.Blob b) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b.data)) md5.append(String.format("%02X", x));
        c.ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        c.ex.getResponseHeaders().set("x-oss-request-id", Store.randomToken().toUpperCase());
    }

    private static void error(Call c, int code, String name, String msg) {
        String id = Store.randomToken().toUpperCase();
        c.ex.getResponseHeaders().set("x-oss-request-id", id);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + name + "</Code><Message>" + msg
                + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        c.send(code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
