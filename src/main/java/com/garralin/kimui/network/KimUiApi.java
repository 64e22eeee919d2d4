/*
 * Wraps the UI module's REST calls. Each endpoint builds its URL from the shared host plus a path,
 * posts a form through the shared OkHttp client and parses the JSON reply with Gson into the
 * generic type described by a TypeToken. Calls are synchronous and block the calling thread, so
 * callers have to stay off the main thread.
 */
package com.garralin.kimui.network;

import com.garralin.kimui.bean.KimUiSysDTO;
import com.garralin.kimui.bean.QiniuTokenDTO;
import com.garralin.kimui.bean.RemoteBigEmojiGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;

public class KimUiApi {
    public final static MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static Gson sGson = new Gson();

    public static KimUiSysDTO<QiniuTokenDTO> getQiniuOssToken() throws Exception {
        String host = KimUiUrlProvider.getInstance().createUrl(KimUiPath.GET_QINIU_OSS_TOKEN);
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so Gson can build the nested DTOs. The form sent here is empty.
        return postForm(host, new HashMap<String, Object>(0), new TypeToken<KimUiSysDTO<QiniuTokenDTO>>() {
        }.getType());
    }

    public static KimUiSysDTO<List<RemoteBigEmojiGroup>> getRemoteEmoji() throws Exception {
        String host = KimUiUrlProvider.getInstance().createUrl(KimUiPath.GET_REMOTE_EMOJI);
        return postForm(host, new HashMap<String, Object>(0), new TypeToken<KimUiSysDTO<List<RemoteBigEmojiGroup>>>() {
        }.getType());
    }

    public static <T> T postForm(String url, Map<String, Object> form, Type type) throws Exception {
        return postForm(url, new HashMap<String, String>(0), form, type);
    }

    /**
     * Each form value is turned to text with Objects.toString, so a null value is sent as the
     * string "null". A null headers map becomes an empty set of headers.
     */
    public static <T> T postForm(String url, Map<String, String> headers, Map<String, Object> form, Type type) throws Exception {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (form != null) {
            Set<String> keys = form.keySet();
            for (String key : keys) {
                formBuilder.add(key, Objects.toString(form.get(key)));
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers == null ? new HashMap<String, String>() : headers))
                .post(formBuilder.build())
                .build();
        String string = KimUiOkHttpManager.getInstance().getClient()
                .newCall(request)
                .execute()
                .body()
                .string();
        // Gson maps the body onto the given Type, and the caller's target type T is inferred at
        // the call site, so the Type passed must match what the caller expects.
        return sGson.fromJson(string, type);
    }
}
