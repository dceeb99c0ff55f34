package com.fenlerio.sdk.inner.platform;

import com.fenlerio.sdk.inner.log.LogUtil;

public class SDKTools {

    /**
     * 打开或关闭渠道SDK的日志
     */
    public static void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }
}
