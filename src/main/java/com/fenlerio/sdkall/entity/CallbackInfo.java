/*
 * Mutable holder for login callback data: every field is public and set directly by callers, with
 * no checks, and statusCode starts at 0. toString joins all eleven fields, sign and token
 * included, into one bracketed line.
 */
package com.fenlerio.sdkall.entity;

/**
 * @Description ：回调数据
 */

public class CallbackInfo {
    // 登入成功的信息
    public int statusCode;
    public String user_id;
    public String user_name;
    public String platform_id;
    public String timestamp;
    public String sign;
    public String desc;
    public String code;
    public String platformUsername;

    public String token;

    public String is_reg;

    @Override
    public String toString() {
        return "CallbackInfo [statusCode=" + statusCode + ", user_id=" + user_id + ", user_name=" + user_name + ", platform_id=" + platform_id
                + ", timestamp=" + timestamp + ", sign=" + sign + ", desc=" + desc + ", code=" + code + ", platformUsername=" + platformUsername
                + ", token=" + token + ", is_reg=" + is_reg + "]";
    }

}
