// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a user as the friend list shows it.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The app adds no friends, remarks or groups through the IM service, so they are empty.
 */
public class TIMFriend {
    private final TIMUserProfile profile;

    public TIMFriend(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return "";
    }

    public List<String> getGroupNames() {
        return new ArrayList<>();
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }
}
