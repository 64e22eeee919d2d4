// Stand-in server framework: one HTTP call (query, headers, JSON/form/multipart body) and its reply.
package com.garbetix.lkapp.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one com.sun.net.httpserver exchange: the constructor reads the method, path, decoded query
 * and the whole body at once, so json(), form() and parts() can each parse the same bytes again.
 * Request getters give "" or the caller's default rather than null, and me() looks the "token"
 * header up in the shared Store, throwing NotLoggedIn with status "403" when no user matches.
 * Replies pass through envelope(), which wraps data, msg and status in one JSON object that goes
 * out as HTTP 200 even for a "400" failure; send() sets answered and closes the exchange.
 */
public final class Call {
    /** Thrown when the call carries no valid token; the router answers it as a stale login with this status. */
    public static final class NotLoggedIn extends RuntimeException {
        final String status;

        public NotLoggedIn() {
            this("403");
        }

        public NotLoggedIn(String status) {
            this.status = status;
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public String name, filename, type;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static final Gson GSON = new Gson();

    public final HttpExchange ex;
    public final StandInServer server;
    public final Store store;
    public final String method, path;
    public final Map<String, String> query;
    public final byte[] body;
    boolean answered;

    Call(HttpExchange ex, StandInServer server) throws IOException {
        this.ex = ex;
        this.server = server;
        this.store = server.store;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.query = decodeForm(ex.getRequestURI().getRawQuery());
        this.body = readAll(ex.getRequestBody());
    }

    // ---- request ----

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public String q(String name) {
        String v = query.get(name);
        return v == null ? "" : v;
    }

    public long ql(String name, long def) {
        try {
            return Long.parseLong(q(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int qi(String name, int def) {
        return (int) ql(name, def);
    }

    public JsonElement jsonElement() {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
    }

    /** The JSON body as an object ({} when empty). */
    public JsonObject json() {
        JsonElement e = jsonElement();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** An application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body. */
    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String ct = header("Content-Type");
        int b = ct.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = ct.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    /** The logged-in user named by the "token" header, or NotLoggedIn. */
    public Store.User me() {
        Store.User u = store.userByToken(header("token"));
        if (u == null) throw new NotLoggedIn();
        return u;
    }

    /** True for calls from LianKa classic (its header interceptor always sends "osV"). */
    public boolean classic() {
        return ex.getRequestHeaders().containsKey("osV");
    }

    /** This server's own address, for URLs it hands out. */
    public String base() {
        return server.baseUrl();
    }

    // ---- reply ----

    /** BaseModel envelope: status "200" and the data. */
    public void ok(Object data) {
        envelope("200", "success", data);
    }

    public void ok(Object data, String msg) {
        envelope("200", msg, data);
    }

    /** BaseModel envelope with a failure status; the app shows msg. */
    public void fail(String msg) {
        envelope("400", msg, null);
    }

    public void envelope(String status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("msg", msg);
        m.put("status", status);
        sendJson(m);
    }

    public void sendJson(Object o) {
        send(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int code, String type, byte[] data) {
        try {
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(data);
                os.close();
            }
            answered = true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            ex.close();
        }
    }

    // ---- helpers ----

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                m.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static String attr(String header, String name) {
        String key = name + "=\"";
        int i = header.indexOf("; " + key);
        if (i < 0) return null;
        i += key.length() + 2;
        return header.substring(i, header.indexOf('"', i));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
