/*
 * Stand-in for QQ sign-in's session token (not the real QQ SDK).
 */
package com.tencent.connect.auth;

public class QQToken {
    public String appId, openId, accessToken;
    /** When the token runs out, in ms since the epoch; 0 before a sign-in. */
    public long expiresAt;

    public boolean isValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
