// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): the link to the IM service's state (profiles,
// friends, the backend's messages), kept by the stand-in server under /tim/.
package com.tencent.imsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The service's address is the setting tim.rest.url (unset: the stand-in server's default address). Each call runs
 * on a thread of its own; its answer, or its error, reaches the caller on the main thread.
 */
final class TIMService {
    private static final int ERR_NO_NETWORK = 6200;

    interface Reader<T> {
        T read(JSONObject answer) throws JSONException;
    }

    interface Success<T> {
        void onSuccess(T value);
    }

    interface Failure {
        void onError(int code, String desc);
    }

    private TIMService() {
    }

    /** GETs path (query included) from the service and reads its answer; callBack gets what reader makes of it. */
    static <T> void get(String path, Reader<T> reader, TIMValueCallBack<T> callBack) {
        get(path, reader, callBack::onSuccess, callBack::onError);
    }

    static <T> void get(String path, Reader<T> reader, Success<T> success, Failure failure) {
        new Thread(() -> {
            try {
                T result = reader.read(fetch(path));
                TIMManager.post(() -> success.onSuccess(result));
            } catch (IOException | JSONException e) {
                TIMManager.post(() -> failure.onError(ERR_NO_NETWORK, String.valueOf(e)));
            }
        }, "TIMService").start();
    }

    /** A query value, URL-encoded. */
    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject fetch(String path) throws IOException, JSONException {
        String base = System.getProperty("tim.rest.url", "http://127.0.0.1:18080/tim/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
