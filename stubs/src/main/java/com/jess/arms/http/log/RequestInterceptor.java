// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the OkHttp interceptor that runs the GlobalHttpHandler.
package com.jess.arms.http.log;

import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestInterceptor implements Interceptor {
    private final GlobalHttpHandler mHandler;

    /**
     * The log level of requests; the code only sets NONE, so nothing is logged.
     */
    public enum Level {
        NONE
    }

    public RequestInterceptor(GlobalHttpHandler handler) {
        this.mHandler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (mHandler == null) {
            return chain.proceed(chain.request());
        }
        Request request = mHandler.onHttpRequestBefore(chain, chain.request());
        Response response = chain.proceed(request);
        return mHandler.onHttpResultResponse(bodyText(response), chain, response);
    }

    /**
     * A copy of the body, so the caller can still read it.
     */
    private static String bodyText(Response response) throws IOException {
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        if (type == null || !(type.subtype().contains("json") || "text".equals(type.type()))) {
            return null;
        }
        return response.peekBody(Long.MAX_VALUE).string();
    }
}
