/*
 * Keeps the signed-in user's info, token and open-state object in memory and mirrors each save and
 * clear into PrefsHelper's persistent store. Each getter reads storage only while its field is
 * null, so after a process restart the first get reloads the saved value and later gets reuse the
 * cached one. The token behaves differently: clearing it sets an empty string rather than null, so
 * getLoginToken then returns that empty string without reading storage.
 */
package com.garbetix.lkapp.app.Cache;

import com.garbetix.lkapp.user.mvp.entity.OpenAPP;
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean;

public class LocalDataManager {
    private static  LocalDataManager instance;
    private UserInfoBean mLoginInfo;
    private  String mToken;
    private  OpenAPP openApp;

    private LocalDataManager() {

    }
    public static LocalDataManager getInstance() {
        // Double-checked locking creates the single instance lazily; the inner check stops two
        // threads that both passed the outer null check from each building one.
        if (instance == null) {
            synchronized (LocalDataManager.class) {
                if (instance == null) {
                    instance = new LocalDataManager();
                }
            }
        }
        return instance;
    }
    /* save and get loginInfo 存取用户数据*/
    public  void saveLoginInfo(UserInfoBean loginInfo) {
        mLoginInfo = loginInfo;
        PrefsHelper.setLoginInfo(mLoginInfo);
    }

    public  void clearLoginInfo() {
        mLoginInfo = null;
        PrefsHelper.removeLoginInfo();
    }

    public  UserInfoBean getLoginInfo() {
        if (mLoginInfo == null) {
            mLoginInfo = PrefsHelper.getLoginInfo();
        }
        return mLoginInfo;
    }

    /* save and get token 存取用户token*/
    public  void saveToken(String token) {
        mToken = token;
        PrefsHelper.setLoginToken(mToken);
    }

    public  void clearLoginToken() {
        mToken = "";
        PrefsHelper.removeLoginToken();
    }

    public  String getLoginToken() {
        if (mToken == null) {
            mToken = PrefsHelper.getLoginToken();
        }
        return mToken;
    }

    /* save and get openApp 存储open状态*/
    public  void saveOpenAPP(OpenAPP face) {
        openApp = face;
        PrefsHelper.setOpenAPP(openApp);
    }

    public  void clearOpenAPP(){
        openApp = null;
        PrefsHelper.removeOpenAPP();
    }

    public  OpenAPP getOpenAPP() {
        if (openApp == null) {
            openApp = PrefsHelper.getOpenAPP();
        }
        return openApp;
    }
}
