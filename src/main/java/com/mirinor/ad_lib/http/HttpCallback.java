package com.mirinor.ad_lib.http;

import java.util.Map;

/**
 * Outcome of an HttpClient request, delivered on the main thread.
 */
public interface HttpCallback {
    /** No answer: no server set, a network error, a non-2xx status or a body that isn't JSON. */
    void onFailure(String msg);

    /** The response body parsed as a JSON object. */
    void onResponse(Map<String, Object> map);
}
