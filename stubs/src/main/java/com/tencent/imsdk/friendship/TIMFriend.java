// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): a user as seen in the friend list; the
// app adds no friends, remarks or groups through the IM service, so they are empty.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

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
