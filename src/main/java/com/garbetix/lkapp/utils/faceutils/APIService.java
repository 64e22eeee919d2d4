/*
 * Keeps one process-wide instance holding an OkHttp client, a main-thread handler, the app context
 * and a group id, and fetches an access token. initAccessTokenWithAkSk posts the key pair as a
 * form on a new thread and parses the JSON reply with Gson. It then hands either the token or a
 * FaceError to the listener on the main thread.
 */
package com.garbetix.lkapp.utils.faceutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbetix.lkapp.BuildConfig;
import com.garbetix.lkapp.utils.faceutils.exception.FaceError;
import com.garbetix.lkapp.utils.faceutils.model.AccessToken;
import com.garbetix.lkapp.utils.faceutils.utils.OnResultListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Baidu face REST helper: the face group to use and an access token from the OAuth endpoint
 * (client credentials: API key and secret key), fetched at start.
 */
public class APIService {
    private static final APIService INSTANCE = new APIService();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String groupId;

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** POST oauth/2.0/token with grant_type=client_credentials; the listener gets the token. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        final Request request = new Request.Builder()
                .url(BuildConfig.baidu_url + "oauth/2.0/token")
                .post(new FormBody.Builder()
                        .add("grant_type", "client_credentials")
                        .add("client_id", ak)
                        .add("client_secret", sk)
                        .build())
                .build();
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // A body that is not a JSON object makes getAsJsonObject throw, and the catch
                // below reports that as NETWORK_REQUEST_ERROR.
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                // A reply without access_token is an error. Its message is error_description when
                // present, otherwise the raw body.
                if (!json.has("access_token")) {
                    String message = json.has("error_description") ? json.get("error_description").getAsString() : body;
                    main.post(() -> listener.onError(new FaceError(FaceError.ACCESS_TOKEN_PARSE_ERROR, message)));
                    return;
                }
                AccessToken token = new AccessToken(json.get("access_token").getAsString());
                main.post(() -> listener.onResult(token));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onError(new FaceError(FaceError.NETWORK_REQUEST_ERROR, String.valueOf(e.getMessage()), e)));
            }
        }).start();
    }
}
