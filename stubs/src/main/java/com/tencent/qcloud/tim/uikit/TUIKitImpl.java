// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the kit's context and settings.
package com.tencent.qcloud.tim.uikit;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKitImpl {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private static Context appContext;

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        TIMSdkConfig sdkConfig = configs.getSdkConfig() != null ? configs.getSdkConfig() : new TIMSdkConfig(sdkAppId);
        TIMManager.getInstance().init(appContext, sdkConfig);
    }

    /** On success data is the user id. */
    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(userId);
            }
        });
    }

    /** The kit's views find their activity through their own context: nothing to keep. */
    public static void initActivity(Activity activity) {
    }

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
