/*
 * Asks the SDK server for the state of a payment order. The request body holds only the order
 * number, signed with the app id and key from BaseInfo, and is posted synchronously with OkHttp.
 * The reply's code, msg and data are copied into an HttpResultData.
 */
package com.fenlerio.sdk.inner.service;

import com.alibaba.fastjson.JSON;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <b>ClassName</b> PayResultService
 * 支付结果查询服务
 *
 */
public class PayResultService extends HttpUtility {
    public PayResultService() {
    }
    /**
     * Returns null if setup or signing throws. Otherwise it returns rt, which is filled only when
     * the response was successful and parsed.
     */
    public HttpResultData checkPayResult(String orderId){
        HttpResultData rt;
        String appkey;
        String appid;
        String serviceName;
        JSONObject json;

        try {
            rt = new HttpResultData();

            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            appkey = baseInfo.gAppKey;
            appid = baseInfo.gAppId;
            serviceName = "Sdk/Payment/checkOrder";
            json = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try{
            // A null orderId is passed straight to put; any exception there is only printed and
            // signing continues.
            json.put("order_number",orderId);
        }catch(Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        String sign;
        try {
            // The sign is taken over {"order_number": ...} alone, before "sign" itself is added at
            // the send step.
            sign = CommonFunctionUtils.getSignString(serviceName,appid,appkey,json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            OkHttpClient client = new OkHttpClient();
            json.put("sign", sign);
            String desc = json.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), desc);
            Request request = new Request.Builder().url("https://gamesdk.example/" + serviceName).post(body).build();
            Response response = client.newCall(request).execute();
            // An unsuccessful status closes the response and throws, so the caller receives rt
            // with its default code, msg and data.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("无法连接到服务器，请检查网络连接");
            } else {
                String responseBody = response.body().string();
                LogUtil.e("payresult responseBody--->>"+responseBody);
                // A reply without "code" leaves rt.code at 0, because fastjson's getIntValue
                // returns 0 for a missing key.
                com.alibaba.fastjson.JSONObject result = JSON.parseObject(responseBody);
                rt.code = result.getIntValue("code");
                rt.msg = result.getString("msg");
                rt.data = result.getJSONObject("data");
                LogUtil.e("getResult data : " + rt.data);

                // Exceptions from transformsException land in the catch below, which still returns
                // the filled rt.
                this.transformsException(response.code(), rt.data);
                return rt;
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
                return rt;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }
}
