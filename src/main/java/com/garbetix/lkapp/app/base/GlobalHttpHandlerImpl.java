/*
 * Hooks the framework's calls around each HTTP exchange. Before a request it rebuilds it with
 * headers for the session token, app version, channel, OS, brand, device and location. After a
 * response it parses the body as a JSON map and reacts to its status field: 401 signs the user
 * out, shows the server's msg and opens the phone input screen in a new task, while -1 shows msg
 * as a custom toast on the UI thread. The response object is returned unchanged in every case, so
 * callers still receive the original body.
 */
package com.garbetix.lkapp.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garbetix.lkapp.app.UserManager;
import com.garbetix.lkapp.app.utils.AppManager;
import com.garbetix.lkapp.app.utils.DevicesUtils;
import com.garbetix.lkapp.app.view.CustomToast;
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity;
import com.jess.arms.http.GlobalHttpHandler;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ================================================
 * 处理 Http 请求和响应结果的处理类
 * <p>
 * ================================================
 */
public class GlobalHttpHandlerImpl implements GlobalHttpHandler {
    private Context context;

    public GlobalHttpHandlerImpl(Context context) {
        this.context = context;
    }

    /**
     * 这里可以先客户端一步拿到每一次 Http 请求的结果,可以解析成 json,做一些操作,如检测到 token 过期后
     * 重新请求 token,并重新执行请求
     *
     * @param httpResult
     * @param chain
     * @param response
     * @return
     */
    @Override
    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        try {
            Gson gson = new Gson();
            Map map = gson.fromJson(httpResult, new HashMap().getClass()); //解析json
            // A body without a status key turns into the text null here, which matches neither
            // branch, so the response passes straight through.
            String status = String.valueOf(map.get("status"));
            Log.i("CustomToast", "" + status);
            if (status.equals("401")) {
                UserManager.INSTANCE.signOut();
                ToastUtil.toastLongMessage((String) map.get("msg"));
                Intent intent = new Intent(BaseApplication.Companion.getContext(), InputphoneActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the
                // application context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.Companion.getContext().startActivity(intent);
                return response;
            } else if (status.equals("-1")) {
                Log.i("CustomToast", "" + (String) map.get("msg"));
                final String msg = (String) map.get("msg");
                // The toast is posted through the current activity's runOnUiThread because this
                // interceptor code may run on a background thread; msg is held in a final local so
                // the anonymous Runnable can capture it.
                AppManager.Companion.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.makeCustomText(BaseApplication.Companion.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (NullPointerException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 这里可以在请求服务器之前,拿到 {@link Request} 做一些操作
     *
     * @param chain
     * @param request
     * @return
     */
    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        // Starts from chain.request(), and header() replaces any header of the same name already
        // present. Latitude and longitude are read from Constants on every call, so each request
        // carries the position stored at that moment.
        return chain.request()
                .newBuilder()
                .header("token", UserManager.INSTANCE.getToken())
                .header("version", "2.5.1")
                .header("platform", DevicesUtils.getChannel())
                .header("os", "Android")
                .header("brand", Build.BRAND)
                .header("device", Build.MODEL + " " + DevicesUtils.getSystemVersion())
                .header("lat", Constants.INSTANCE.getLatitude())
                .header("lng", Constants.INSTANCE.getLongitude())
                .build();
    }
}
