// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the kit's entry point.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TUIKitImpl.init(context, sdkAppId, configs);
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        TUIKitImpl.login(userId, userSig, callBack);
    }

    /**
     * Not the configs passed to init, unlike TUIKit, which returns those.
     */
    public static TUIKitConfigs getConfigs() {
        return TUIKitImpl.getConfigs();
    }

    public static Context getAppContext() {
        return TUIKitImpl.getAppContext();
    }
}
