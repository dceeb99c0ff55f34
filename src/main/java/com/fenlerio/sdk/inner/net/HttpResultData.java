package com.fenlerio.sdk.inner.net;

import com.alibaba.fastjson.JSONObject;

/**
 * A channel server reply in the {code, msg, data} shape, data being an object.
 */
public class HttpResultData {

    /**
     * Stays -1 until a response sets it, which marks a result that was never filled in.
     */
    public int code = -1;
    public String msg;
    public JSONObject data;

    @Override
    public String toString() {
        return "HttpResultData [code=" + code + ", msg=" + msg + ", data=" + data
                + "]";
    }
}
