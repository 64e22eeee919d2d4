/*
 * Issues the client's blocking REST calls to the messaging server. Each public method fills a map
 * of form fields, resolves its endpoint by passing a KimPath constant to KimUrlProvider, and hands
 * both, with a Gson TypeToken, to postForm. postForm encodes the map as a URL-encoded form POST
 * and sends it on the calling thread through the shared client from KimOkHttpManager. It then
 * parses the response body into the KimSysDTO wrapper that the token describes. Nothing is cached
 * between calls, and I/O or parse failures are thrown to the caller as exceptions.
 */
package com.garralin.kim.network;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.KimTargetUserStatus;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.LoginDTO;
import com.garralin.kim.bean.message.KimRespSendMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class KimApi {

    /**
     * A single Gson instance serves every postForm call. Gson instances are thread-safe, so
     * concurrent requests can share it.
     */
    private static Gson sGson = new Gson();
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A null userBriefly still sends all four fields, using empty strings for the text fields and
     * 0 for gender.
     */
    public static KimSysDTO<Void> importUser(KimUserBriefly userBriefly) throws Exception {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userBriefly == null ? "" : userBriefly.userId);
        param.put("nickname", userBriefly == null ? "" : userBriefly.nickname);
        param.put("avatar", userBriefly == null ? "" : userBriefly.avatar);
        param.put("gender", userBriefly == null ? 0 : userBriefly.gender);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.IMPORT_USER), param, new TypeToken<KimSysDTO<Void>>() {
        }.getType());
    }

    /**
     * Uses the four-argument postForm so that an extra request header is sent along with the form.
     */
    public static KimSysDTO<LoginDTO> login(String userId) throws Exception {
        Map<String, String> openId = new HashMap<>(1);
        // This entry goes out as an HTTP header (os: android), not as a form field; the only form
        // field is userId.
        openId.put("os", "android");

        Map<String, Object> params = new HashMap<>(1);
        params.put("userId", userId);

        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.LOGIN), openId, params, new TypeToken<KimSysDTO<LoginDTO>>() {
        }.getType());
    }

    public static KimSysDTO<Void> logout(String userId) throws Exception {
        Map<String, Object> params = new HashMap<>(1);
        params.put("userId", userId);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.LOGOUT), params, new TypeToken<KimSysDTO<Void>>() {
        }.getType());
    }


    /**
     * Each send method below returns the server's KimRespSendMsg. When data is present,
     * KimMessageSender copies its msgId onto the local message.
     */
    public static KimSysDTO<KimRespSendMsg> sendTextMessage(String from, String to, String content) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        map.put("text", content);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_TEXT), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    public static KimSysDTO<KimRespSendMsg> sendBigEmoji(String from, String to, String title, String url) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        // Keys are sent verbatim as form field names, dots included, so the body reads
        // fromUserId=a&toUserId=b&emoticons.title=...&emoticons.url=.... The image and audio calls
        // below use the same dotted style.
        map.put("emoticons.title", title);
        map.put("emoticons.url", url);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_BIG_EMOJI), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    public static KimSysDTO<KimRespSendMsg> sendImageMessage(String from, String to, int width, int height, String url) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        // width and height are ints that postForm turns into decimal text, e.g. 640 becomes the
        // field value "640".
        map.put("image.width", width);
        map.put("image.height", height);
        map.put("image.url", url);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_IMAGE), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    public static KimSysDTO<KimRespSendMsg> sendAudioMessage(String from, String to, int duration, String url) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        map.put("audio.duration", duration);
        map.put("audio.url", url);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_AUDIO), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    public static KimSysDTO<KimRespSendMsg> sendCustomMessage(String from, String to, String customJson) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        map.put("content", customJson);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_CUSTOM), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    /**
     * Marks the conversation between the two users as read. The reply's data is typed as a plain
     * String.
     */
    public static KimSysDTO<String> sendMarkConvrRead(String from, String to) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_SYS_READ_CONVR), map, new TypeToken<KimSysDTO<String>>() {
        }.getType());
    }

    /**
     * Reports that the message msgId has been read, posting to the sendRead path.
     */
    public static KimSysDTO<String> requestReadFlashMsg(String from, String to, String msgId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        map.put("msgId", msgId);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_SYS_READ_FLASH), map, new TypeToken<KimSysDTO<String>>() {
        }.getType());
    }

    /**
     * Takes the server msgId of an earlier message. KimMessageSender passes the message content's
     * toString() here.
     */
    public static KimSysDTO<KimRespSendMsg> sendRevoke(String from, String to, String msgId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("toUserId", to);
        map.put("msgId", msgId);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_SYS_REVOKE_MESSAGE), map, new TypeToken<KimSysDTO<KimRespSendMsg>>() {
        }.getType());
    }

    /**
     * Needs only the sender and msgId, with no toUserId, and the reply carries no data.
     */
    public static KimSysDTO<Void> sendDeleteMsg(String from, String msgId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserId", from);
        map.put("msgId", msgId);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SEND_SYS_DEL_MESSAGE), map, new TypeToken<KimSysDTO<Void>>() {
        }.getType());
    }

    /**
     * pageNumber is sent as text, e.g. 2 becomes "2". The reply's list is whatever the server
     * returns for that number.
     */
    public static KimSysDTO<List<ConvrBean>> queryConvrList(String myUserId, int pageNumber) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", myUserId);
        map.put("pageNumber", pageNumber);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.GET_CONVERSATION_LIST), map, new TypeToken<KimSysDTO<List<ConvrBean>>>() {
        }.getType());
    }

    public static KimSysDTO<KimTargetUserStatus> queryTargetUserStatus(String myUserId, String toUserId) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("fromUserId", myUserId);
        params.put("toUserId", toUserId);
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.QUERY_TARGET_USER_STATUS), params, new TypeToken<KimSysDTO<KimTargetUserStatus>>() {
        }.getType());
    }

    /**
     * mute is sent as its decimal text; nothing here restricts which values are passed.
     */
    public static KimSysDTO<Void> setDotDisturbStatus(String myUserId, String toUserId, int mute) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("fromUserId", myUserId);
        params.put("toUserId", toUserId);
        params.put("mute", mute);

        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.SET_DOT_DISTURB_STATUS), params, new TypeToken<KimSysDTO<Void>>() {
        }.getType());
    }

    /**
     * Sends an empty form because this call has no fields, and expects a list of strings back.
     */
    public static KimSysDTO<List<String>> queryGreeting() throws Exception {
        return postForm(KimUrlProvider.getInstance().createUrl(KimPath.GET_GREETING), new HashMap<>(), new TypeToken<KimSysDTO<List<String>>>() {
        }.getType());
    }

    /**
     * Overload with no extra headers. Passing an empty map keeps Headers.of from ever receiving
     * null.
     */
    public static <T> T postForm(String url, Map<String, Object> params, Type token) throws Exception {
        return postForm(url, new HashMap<>(0), params, token);
    }

    /**
     * T is inferred from the caller's assignment, and nothing checks that it matches token. A
     * mismatch only shows up as a ClassCastException where the result is used.
     */
    public static <T> T postForm(String url, Map<String, String> header, Map<String, Object> params, Type token) throws Exception {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                // A null value becomes an empty field rather than the text "null". For example,
                // {userId: null, pageNumber: 2} gives userId=&pageNumber=2, with field order
                // following the HashMap's iteration.
                formBuilder.add(key, Objects.toString(params.get(key), ""));
            }
        }

        // A null header map becomes an empty one, so the request carries no extra headers.
        Headers headers = Headers.of(header == null ? new HashMap<>() : header);

        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(formBuilder.build())
                .build();

        // execute() blocks until the response arrives or one of the 8000 ms timeouts set in
        // KimOkHttpManager fires. A timeout or connection failure throws an IOException to the
        // caller, and on Android this call has to run off the main thread.
        Response response = KimOkHttpManager.getInstance().getClient().newCall(request).execute();

        // The body is parsed whatever the HTTP status. An empty body makes Gson return null, and
        // JSON that does not fit the token throws a JsonSyntaxException.
        return sGson.fromJson(response.body().string(), token);
    }

}
