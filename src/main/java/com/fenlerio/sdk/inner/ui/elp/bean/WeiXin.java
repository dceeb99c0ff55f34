package com.fenlerio.sdk.inner.ui.elp.bean;

/**
 * WeChat's answer to an auth request, posted on EventBus by the WeChat callback activity.
 */
public class WeiXin {

    public int errCode;
    public String code;

    public WeiXin(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
