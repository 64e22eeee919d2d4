// Stand-in for MVPArms 2.5 (com.jess.arms, not served): sees every request before it is sent and every response first.
package com.jess.arms.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface GlobalHttpHandler {

    /**
     * httpResult is the body as text for JSON and text responses, else null. The returned response
     * goes on to the caller.
     */
    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    /**
     * The returned request is the one sent.
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
