// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): friendship and profile calls.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendGetResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from the IM service's state, which the app's backend writes: each account's profile, and the logged-in
 * user's friends with their remark and friend groups. The friend list fetched last (at login and at each friend
 * call) is kept, as the SDK's local cache, for queryFriend.
 */
public class TIMFriendshipManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMFriend> friends = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The profiles of the accounts among the identifiers, in the order asked. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMService.get("profiles?ids=" + TIMService.encode(String.join(",", identifiers)), answer -> {
            JSONArray rows = answer.getJSONArray("profiles");
            List<TIMUserProfile> profiles = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                profiles.add(profile(rows.getJSONObject(i)));
            }
            return profiles;
        }, callBack);
    }

    /** The logged-in user's friends. */
    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callBack) {
        String user = TIMManager.getInstance().loginUser();
        if (user == null) {
            TIMManager.post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMService.get("friends?user=" + TIMService.encode(user), answer -> {
            JSONArray rows = answer.getJSONArray("friends");
            List<TIMFriend> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray groups = row.getJSONArray("groupNames");
                List<String> groupNames = new ArrayList<>();
                for (int j = 0; j < groups.length(); j++) {
                    groupNames.add(groups.getString(j));
                }
                list.add(new TIMFriend(profile(row.getJSONObject("profile")), row.getString("remark"), groupNames));
            }
            synchronized (friends) {
                friends.clear();
                for (TIMFriend friend : list) {
                    friends.put(friend.getIdentifier(), friend);
                }
            }
            return list;
        }, callBack);
    }

    /**
     * One result per identifier, in the order asked: the friend, or for one who is not a friend a user with no remark
     * and no group.
     */
    public void getFriendList(List<String> identifiers, TIMValueCallBack<List<TIMFriendGetResult>> callBack) {
        afterFriendList(callBack, () -> {
            List<TIMFriendGetResult> results = new ArrayList<>();
            for (String identifier : identifiers) {
                TIMFriend friend = queryFriend(identifier);
                results.add(new TIMFriendGetResult(friend != null ? friend : new TIMFriend(new TIMUserProfile(identifier))));
            }
            return results;
        });
    }

    /** The friend with this identifier in the friend list fetched last, or null. */
    public TIMFriend queryFriend(String identifier) {
        synchronized (friends) {
            return friends.get(identifier);
        }
    }

    /** One result per identifier asked: 1 when the user is in my friend list, else 0. */
    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> callBack) {
        afterFriendList(callBack, () -> {
            List<TIMCheckFriendResult> results = new ArrayList<>();
            for (String identifier : info.getUsers()) {
                results.add(new TIMCheckFriendResult(queryFriend(identifier) != null ? 1 : 0));
            }
            return results;
        });
    }

    private static TIMUserProfile profile(JSONObject row) throws JSONException {
        return new TIMUserProfile(row.getString("identifier"), row.getString("nickName"), row.getString("faceUrl"),
                row.getInt("gender"));
    }

    private interface Answer<T> {
        T answer();
    }

    /** Fetches the friend list, then gives callBack what answer reads from it, or the fetch's error. */
    private <T> void afterFriendList(TIMValueCallBack<T> callBack, Answer<T> answer) {
        getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> list) {
                callBack.onSuccess(answer.answer());
            }
        });
    }
}
