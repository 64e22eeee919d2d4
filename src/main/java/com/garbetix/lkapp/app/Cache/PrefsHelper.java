/*
 * Persists the login info, token and open-state objects as Gson JSON strings under fixed keys
 * through Prefs, and init hands Prefs the application context and the file name. Each getter
 * treats a missing or empty stored string as absent, returning null for the objects and an empty
 * string for the token, and otherwise parses the JSON back into its type.
 */
package com.garbetix.lkapp.app.Cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garbetix.lkapp.user.mvp.entity.OpenAPP;
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean;

public class PrefsHelper {
    private static final String KEY_LOGIN_INFO = "loginInfo";
    // 存取token
    private static final String KEY_LOGIN_TOKEN = "loginToken";
    /**
     * KET_FIRST_SHOW is the key under which the OpenAPP object is stored.
     */
    private static final String KET_FIRST_SHOW = "first_open";
    private static final String KEY_JPUSH_INFO = "jpushInfo";
    private static final String KEY_SPAN = "span";

    private static final String PREFERENCE_FILE_NAME = "ZiyunPrefs";


    public static void init(Context context) {
        Prefs.init(context.getApplicationContext(), PREFERENCE_FILE_NAME);
    }

    /* save  loginInfo 存取用户数据*/
    public static void  setLoginInfo(UserInfoBean loginInfo) {
        // Gson writes a null argument as the text null, which getLoginInfo later parses back to
        // null.
        Prefs.set(KEY_LOGIN_INFO, new Gson().toJson(loginInfo));
    }

    public static void removeLoginInfo() {
        Prefs.remove(KEY_LOGIN_INFO);
    }

    public static UserInfoBean getLoginInfo() {
        String loginInfo = Prefs.getString(KEY_LOGIN_INFO);
        if (TextUtils.isEmpty(loginInfo)) {
            return null;
        }

        return new Gson().fromJson(loginInfo, UserInfoBean.class);
    }
    /* save and get token 存取用户token*/
    public static void  setLoginToken(String  token) {
        // The token is stored as a JSON string, so abc is saved with its quotes as "abc", which is
        // why getLoginToken parses it with Gson instead of returning the raw text.
        Prefs.set(KEY_LOGIN_TOKEN, new Gson().toJson(token));
    }

    public static void removeLoginToken() {
        Prefs.remove(KEY_LOGIN_TOKEN);
    }

    public static String getLoginToken() {
        String loginToken = Prefs.getString(KEY_LOGIN_TOKEN);
        if (TextUtils.isEmpty(loginToken)) {
            return  "";
        }

        return new Gson().fromJson(loginToken, String.class);
    }

    /* save openApp 存储 open状态*/
    public static void setOpenAPP(OpenAPP openAPP) { Prefs.set(KET_FIRST_SHOW, new Gson().toJson(openAPP));}

    public static void removeOpenAPP() {
        Prefs.remove(KET_FIRST_SHOW);
    }

    public static OpenAPP getOpenAPP() {
        String openApp = Prefs.getString(KET_FIRST_SHOW);
        if (TextUtils.isEmpty(openApp)) {
            return null;
        }

        return new Gson().fromJson(openApp, OpenAPP.class);
    }

}
