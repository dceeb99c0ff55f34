package com.fenlerio.sdk.inner.base;

/**
 * What a successful registration gives: the new account's token, name and user id.
 */
public class RegResult {
    public String token;
    public String userName;
    public String userId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
