// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a user as the friend list shows it.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend with the remark and the friend groups the app's backend set in the IM service; a user who is not a friend
 * has none.
 */
public class TIMFriend {
    private final TIMUserProfile profile;
    private final String remark;
    private final List<String> groupNames;

    public TIMFriend(TIMUserProfile profile) {
        this(profile, "", new ArrayList<>());
    }

    public TIMFriend(TIMUserProfile profile, String remark, List<String> groupNames) {
        this.profile = profile;
        this.remark = remark;
        this.groupNames = groupNames;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }
}
