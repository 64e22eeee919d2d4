// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a user's profile.
package com.tencent.imsdk;

/**
 * The app sets no profile through the IM service, so only the identifier is known.
 */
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
