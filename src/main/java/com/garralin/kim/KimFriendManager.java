/*
 * Blocking wrappers for two server calls about the logged-in user's own settings toward one
 * friend. KimManager's current user id is sent as the acting user.
 */
package com.garralin.kim;

import android.content.Context;

import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.KimTargetUserStatus;
import com.garralin.kim.network.KimApi;

public class KimFriendManager {

    private static volatile KimFriendManager sInstance;
    private Context mContext;

    /**
     * Same double-checked singleton pattern: the context is used only on the first call.
     */
    public static KimFriendManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (KimFriendManager.class) {
                if (sInstance == null) {
                    sInstance = new KimFriendManager(context);
                }
            }
        }
        return sInstance;
    }

    private KimFriendManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 查找自己对指定好友的状态。注意是自己设置的状态，不是对方设置的状态
     * 同步请求
     */
    public KimSysDTO<KimTargetUserStatus> queryFriendStatusSync(String targetId) throws Exception {
        // Exceptions from the network call propagate to the caller, so run this off the main
        // thread, after login has set the user id.
        return KimApi.queryTargetUserStatus(KimManager.getInstance().getUserId(), targetId);
    }

    /**
     * 设置自己对好友的免打扰信息
     * @param targetId 目标好友id
     * @param disturbStatus 免打扰状态
     */
    public KimSysDTO<Void> setDotDisturbStatusSync(String targetId, int disturbStatus) throws Exception {
        // disturbStatus is passed through to the API unchanged.
        return KimApi.setDotDisturbStatus(KimManager.getInstance().getUserId(), targetId, disturbStatus);
    }
}
