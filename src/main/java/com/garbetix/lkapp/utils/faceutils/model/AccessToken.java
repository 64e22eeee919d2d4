/*
 * Holds a token string that is set once in the constructor and only read afterwards.
 */
package com.garbetix.lkapp.utils.faceutils.model;

/** A Baidu REST access token. */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
