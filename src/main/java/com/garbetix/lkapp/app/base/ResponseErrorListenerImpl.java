/*
 * Turns errors raised in the app's Rx request chains into a short message shown as a snackbar,
 * after logging the throwable. The throwable's type picks the text: unreachable host, timeout,
 * HTTP status, or a parse failure, with a generic unknown-error text for anything else.
 */
package com.garbetix.lkapp.app.base;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.jess.arms.utils.ArmsUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * ================================================
 * 展示 {@link ResponseErrorListener} 的用法
 * <p>
 * ================================================
 */
public class ResponseErrorListenerImpl implements ResponseErrorListener {

    @Override
    public void handleResponseError(Context context, Throwable t) {
        // Logging comes first, so every error reaches the log even when the snackbar only shows
        // the generic text.
        Timber.tag("Catch-Error").w(t);
        //这里不光只能打印错误,还可以根据不同的错误作出不同的逻辑处理
        String message = "未知错误";

        // Only the throwable's own type is checked, not its cause, so a timeout wrapped inside
        // another exception gets the generic message.
        if (t instanceof UnknownHostException) {
            message = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            message = "请求网络超时";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            message = convertStatusCode(httpException);
        } else if (t instanceof ParseException || t instanceof JSONException
                || t instanceof JsonParseException || t instanceof JsonIOException) {
            message = "数据解析错误";
        }

        ArmsUtils.snackbarText(message);

    }

    /**
     * Maps 401, 500, 404, 403 and 307 to fixed texts; any other code, such as 502, falls back to
     * the HTTP reason phrase from httpException.message().
     */
    private String convertStatusCode(HttpException httpException) {
        String msg = "";
        if (httpException.code() == 401) {
            msg = "你的脸咔账号已在另一设备登录成功。如非本人操作，请退出重新登录";
        } else if (httpException.code() == 500) {
            msg = "服务器发生错误";
        } else if (httpException.code() == 404) {
            msg = "请求地址不存在";
        } else if (httpException.code() == 403) {
            msg = "请求被服务器拒绝";
        } else if (httpException.code() == 307) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message();
        }
        return msg;
    }
}
