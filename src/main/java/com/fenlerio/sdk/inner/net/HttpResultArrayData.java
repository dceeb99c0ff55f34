/*
 * Plain holder for an HTTP result whose payload is a JSON array; code stays -1 until set, and
 * toString prints code, msg and data but leaves out state.
 */
package com.fenlerio.sdk.inner.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HttpResultArrayData {

    public int code = -1;
    public String msg;
    public JSONObject state;
    public JSONArray data;

    @Override
    public String toString() {
        return "HttpResultData [code=" + code + ", msg=" + msg + ", data=" + data
                + "]";
    }


}
