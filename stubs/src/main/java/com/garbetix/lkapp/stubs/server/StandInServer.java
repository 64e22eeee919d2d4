// Stand-in server for the app's backends (LianKa's Retrofit APIs, classic net.APIService, Baidu face REST, file store,
// Aliyun OSS, Kim IM's REST and socket, KimUI's REST, Tencent IM's state, Qiniu upload): an in-memory HTTP server on 127.0.0.1 with a small
// router (method + path -> handler); handler classes register their routes.
package com.garbetix.lkapp.stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** Answers one call through {@link Call}'s reply methods. */
    public interface Handler {
        void handle(Call c) throws Exception;
    }

    public static final int DEFAULT_PORT = 18080;
    private static volatile StandInServer running;

    public final Store store = new Store();
    final KimStore kim = new KimStore();
    final TimStore tim = new TimStore();
    KimSocketServer kimSocket;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Adds a route; a path ending in "/*" matches everything under it. */
    public StandInServer route(String method, String path, Handler h) {
        if (path.endsWith("/*")) prefixRoutes.put(method + " " + path.substring(0, path.length() - 1), h);
        else routes.put(method + " " + path, h);
        return this;
    }

    /** The handler on a route (for a group sharing a path with another app's group). */
    Handler handler(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** Starts a server with every handler group on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        FilesApi.register(s);
        BaiduFaceApi.register(s);
        ClassicAccountApi.register(s);
        ClassicMomentApi.register(s);
        ClassicSocialApi.register(s);
        ClassicVideoApi.register(s);
        LiankaAccountApi.register(s);
        LiankaContentApi.register(s);
        LiankaSocialApi.register(s);
        LiankaFaceApi.register(s);
        OssApi.register(s);
        KimRestApi.register(s);
        KimUiRestApi.register(s);
        TimRestApi.register(s);
        QiniuApi.register(s);
        s.kimSocket = KimSocketServer.start(s.store, s.kim);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", ex -> s.dispatch(new Call(ex, s)));
        s.http.start();
        running = s;
        System.out.println("Stand-in server on " + s.baseUrl());
        return s;
    }

    /** The port from the system property lianka.server.port, else 18080. */
    public static int configuredPort() {
        return Integer.parseInt(System.getProperty("lianka.server.port", String.valueOf(DEFAULT_PORT)));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
    }

    public void stop() {
        http.stop(0);
        kimSocket.stop();
        if (running == this) running = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The SMS code the sign-in service last sent to this phone number (null if none). */
    public static String lastSmsCode(String phone) {
        StandInServer s = running;
        return s == null ? null : s.store.smsCode(phone);
    }

    /** How many calls this route ("POST /user/auth/info") has had. */
    public static int calls(String route) {
        StandInServer s = running;
        return s == null ? 0 : s.calls.getOrDefault(route, 0);
    }

    private void dispatch(Call c) {
        calls.merge(c.method + " " + c.path, 1, Integer::sum);
        Handler h = routes.get(c.method + " " + c.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                if ((c.method + " " + c.path).startsWith(e.getKey())) h = e.getValue();
            }
        }
        try {
            if (h == null) {
                c.send(404, "text/plain", ("no route " + c.method + " " + c.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (store) {
                h.handle(c);
            }
            if (!c.answered) c.ok(null);
        } catch (Call.NotLoggedIn e) {
            c.envelope(e.status, "登录已失效，请重新登录", null);
        } catch (Exception e) {
            e.printStackTrace();
            c.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
