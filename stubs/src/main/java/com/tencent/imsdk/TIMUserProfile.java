// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): a user's profile. The app sets no
// profile through the IM service, so only the identifier is known.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    /** 0: unknown. */
    public int getGender() {
        return 0;
    }
}
