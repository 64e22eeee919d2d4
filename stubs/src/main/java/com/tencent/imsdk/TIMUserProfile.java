// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a user's profile.
package com.tencent.imsdk;

/**
 * As the IM service keeps it for an account (the app's backend sets it); a user it does not know has only the
 * identifier.
 */
public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final int gender;

    public TIMUserProfile(String identifier) {
        this(identifier, "", "", 0);
    }

    public TIMUserProfile(String identifier, String nickName, String faceUrl, int gender) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.gender = gender;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** 0: unknown, 1: male, 2: female. */
    public int getGender() {
        return gender;
    }
}
