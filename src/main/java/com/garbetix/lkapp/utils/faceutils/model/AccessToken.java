package com.garbetix.lkapp.utils.faceutils.model;

/** A Baidu REST access token and how long it lasts (seconds). */
public class AccessToken {
    private final String accessToken;
    private final int expiresIn;

    public AccessToken(String accessToken, int expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
