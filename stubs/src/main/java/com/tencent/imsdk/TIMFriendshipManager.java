// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): friendship and profile calls.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendGetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The app adds no friends and sets no profile through the IM service, so users are known by their
 * identifier only and nobody is a friend.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** One profile per identifier, in the order asked. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            profiles.add(new TIMUserProfile(identifier));
        }
        TIMManager.post(() -> callBack.onSuccess(profiles));
    }

    /** The friend list: empty. */
    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callBack) {
        TIMManager.post(() -> callBack.onSuccess(new ArrayList<>()));
    }

    /** One result per identifier, in the order asked, each a user with no remark and no group. */
    public void getFriendList(List<String> identifiers, TIMValueCallBack<List<TIMFriendGetResult>> callBack) {
        List<TIMFriendGetResult> results = new ArrayList<>();
        for (String identifier : identifiers) {
            results.add(new TIMFriendGetResult(new TIMFriend(new TIMUserProfile(identifier))));
        }
        TIMManager.post(() -> callBack.onSuccess(results));
    }

    /** The friend with this identifier: none. */
    public TIMFriend queryFriend(String identifier) {
        return null;
    }

    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> callBack) {
        List<TIMCheckFriendResult> results = new ArrayList<>();
        for (String ignored : info.getUsers()) {
            results.add(new TIMCheckFriendResult(0));
        }
        TIMManager.post(() -> callBack.onSuccess(results));
    }
}
