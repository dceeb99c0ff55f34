package com.fenlerio.sdk.inner.base;

/**
 * What a successful login gives the game: the account, its token and real-name state.
 */
public class LoginResult {
    public String uid;
    public String user_type;
    public String username;
    public String token;
    /**
     * 1 when the account has passed real-name verification.
     */
    public int isVerified;
    public boolean trueName;
    public boolean adult;
    public int isShowfloat;
    /**
     * The whole login reply as text.
     */
    public String extension;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setIsShowfloat(int isShowfloat) {
        this.isShowfloat = isShowfloat;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
