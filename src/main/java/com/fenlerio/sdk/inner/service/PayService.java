/*
 * Keeps payment parameters in public static fields shared by every instance and thread.
 * initPayParams fills them, and getOrderInfo, getAppOrder, queryOrder and createOrder read them
 * back to build JSON bodies that are signed with CommonFunctionUtils.getSignString. None of these
 * methods sends a request; each returns a new HttpResultData. openPayPage instead takes its values
 * from BaseInfo.payParam, signs them and loads the payment page in a WebView.
 */
package com.fenlerio.sdk.inner.service;

import android.text.TextUtils;
import android.webkit.WebView;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.MD5;
import com.fenlerio.sdkall.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <b>ClassName</b> PayService
 * 支付服务
 *
 */
public class PayService extends HttpUtility {
    /**
     * Set by initPayParams from its uid argument, then sent as both "udid" and "deviceid".
     */
    public static String udid;

    /**
     * initPayParams sets this to an empty string and signs with it; the other methods use local
     * service names instead.
     */
    public static String serviceName;

    public static String channel;

    public static String appKey;

    public static String appId;

    /**
     * Copied from BaseInfo.gSessionId by initPayParams and sent under the key "sid".
     */
    public static String sessionId;

    public static String userName;

    /**
     * Sent as "cost" by createOrder and getOrderInfo, but as "price" by getAppOrder.
     */
    public static String price;

    public static String serverId;

    public static String serverName;

    public static String roleName;

    public static String goodsId;

    public static String goodsName;

    public static String roleId;

    public static String roleLevel;

    public static String cpOrder;

    public static String extendStr;

    public PayService() {
    }

    /**
     * The local channel, appKey, appId and udid shadow the static fields, yet the JSON reads the
     * statics through the PayService prefix or bare names. Apart from uid and userName, the body
     * therefore holds whatever the last initPayParams stored, while the sign uses the app id and
     * key read fresh from BaseInfo.
     */
    public HttpResultData createOrder(String uid, String userName, String serverID, String roleID, String goodsName, String goodsID, String extendstr) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String channel = baseInfo.gChannnel;
        String appKey = baseInfo.gAppKey;
        String appId = baseInfo.gAppId;
        String udid = baseInfo.UUID;
        String sessionID = baseInfo.gSessionId;
        String serviceName = MD5.getMD5String("");
        serviceName = "sdk.pay.fororder";
        // A null or empty userName falls back to the name held in baseInfo.login.
        if(userName == null || TextUtils.isEmpty(userName)) {
            userName = baseInfo.login.getU();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("uid",uid);
            json.put("username", userName);
            json.put("udid", PayService.udid);
            json.put("cost", price);
            json.put("channel", PayService.channel);
            json.put("serverName", serverName);
            json.put("serverId", serverId);
            json.put("roleName", roleName);
            json.put("roleID", roleId);
            json.put("roleLevel", roleLevel);
            json.put("goodsName", PayService.goodsName);
            json.put("goodsID", goodsId);
            json.put("cpOrder", cpOrder);
            json.put("extends", extendStr);
            json.put("sid",sessionId);
            json.put("deviceid",PayService.udid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sign = CommonFunctionUtils.getSignString(serviceName, appId, appKey, json);
        LogUtil.i("SIGN:getResult: " + sign);

        HttpResultData rt = new HttpResultData();

        return rt;
    }

    /**
     * Writes through "this" land in the static fields, so every instance sees the values from the
     * latest call. The parameter userName shadows the static field, which is why the assignment
     * must go through this.userName.
     */
    public HttpResultData initPayParams(String uid, String userName, String Price, String serverNAME, String serverID, String roleNAME, String roleID, String roleLEVEL, String goodsNAME, String goodsID, String cpORDER, String extendstr) {
        HttpResultData rt = new HttpResultData();

        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        price = Price;
        this.udid = uid;
        this.serviceName = "";
        this.channel = baseInfo.gChannnel;
        this.appKey = baseInfo.gAppKey;
        this.appId = baseInfo.gAppId;
        this.sessionId = baseInfo.gSessionId;
        this.userName = userName;
        this.serverName = serverNAME;
        this.serverId = serverID;
        this.roleName = roleNAME;
        this.roleId = roleID;
        this.roleLevel = roleLEVEL;
        this.goodsName = goodsNAME;
        this.goodsId = goodsID;
        this.cpOrder = cpORDER;
        this.extendStr = extendstr;
        JSONObject json = new JSONObject();
        LogUtil.d("sdkgetpayState uid : " + this.udid);
        LogUtil.d("sdkgetpayState username : " + this.userName);

        try {
            // Only username, udid and roleLevel enter the signed body here, signed under the empty
            // service name.
            json.put("username", this.userName);
            json.put("udid", this.udid);
            json.put("roleLevel", roleLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign = CommonFunctionUtils.getSignString(this.serviceName, this.appId, this.appKey, json);
        LogUtil.i("SIGN:getResult: " + sign);
        return rt;
    }

    /**
     * Must run after initPayParams, since every field except payChannel comes from the statics;
     * without that call they are null. It signs under the same service name as createOrder.
     */
    public HttpResultData getOrderInfo(String payChannel) {
        HttpResultData rt = new HttpResultData();

        String serviceName = "sdk.pay.fororder";
        JSONObject json = new JSONObject();

        try {
            json.put("username", this.userName);
            json.put("udid", this.udid);
            json.put("cost", price);
            json.put("channel", this.channel);
            json.put("payChannel", payChannel);
            json.put("serverName", this.serverName);
            json.put("serverId", this.serverId);
            json.put("roleName", this.roleName);
            json.put("roleID", this.roleId);
            json.put("roleLevel", this.roleLevel);
            json.put("goodsName", this.goodsName);
            json.put("goodsID", this.goodsId);
            json.put("cpOrder", this.cpOrder);
            json.put("extends", this.extendStr);
            json.put("sid", this.sessionId);
            json.put("deviceid",this.udid);
            LogUtil.i("getOrderInfo: " + json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        String sign = CommonFunctionUtils.getSignString(serviceName, this.appId, this.appKey, json);
        LogUtil.i("getOrderInfo: " + sign);
        return rt;
    }

    /**
     * Compared with getOrderInfo, this body uses the key "price" and leaves out sid and deviceid.
     */
    public HttpResultData getAppOrder(String payChannel) {
        HttpResultData rt = new HttpResultData();

        String serviceName = "sdk.pay.getAppOrder";
        JSONObject json = new JSONObject();

        try {
            json.put("username", this.userName);
            json.put("udid", this.udid);
            json.put("price", price);
            json.put("channel", this.channel);
            json.put("payChannel", payChannel);
            json.put("serverName", this.serverName);
            json.put("serverId", this.serverId);
            json.put("roleName", this.roleName);
            json.put("roleID", this.roleId);
            json.put("roleLevel", this.roleLevel);
            json.put("goodsName", this.goodsName);
            json.put("goodsID", this.goodsId);
            json.put("cpOrder", this.cpOrder);
            json.put("extends", this.extendStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonFunctionUtils.getSignString(serviceName, this.appId, this.appKey, json);
        return rt;
    }

    /**
     * Signs only the order id and the static channel under the "sdk.pay.query" name.
     */
    public HttpResultData queryOrder(String order_id) {
        HttpResultData rt = new HttpResultData();
        String serviceName = "sdk.pay.query";
        JSONObject json = new JSONObject();

        try {
            json.put("order_id", order_id);
            json.put("channel", this.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonFunctionUtils.getSignString(serviceName, this.appId, this.appKey, json);
        return rt;
    }

    /**
     * Builds the payment page URL from BaseInfo.payParam, the user id, and two manifest values
     * read by Utils. The sign takes the static appId set by initPayParams together with the key
     * from BaseInfo. The same values are sent in the JSON that is signed and in the query string.
     */
    public void openPayPage(WebView targetView) {
        try {
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String game_id = Utils.getMeTaData(ControlCenter.getInstance().getContext(), "ls_game_id");
            // Prefixing "" turns the int that getIntNoXMeTaData returns into a string.
            String sub_game_id = "" + Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(), "com_pgame_channel");
            String goods_id = baseInfo.payParam.getGoodsID();
            String goods_name = baseInfo.payParam.getGoodsName();
            String money = baseInfo.payParam.getPrice();
            String number = "1";//goods_num

            String game_server_id = baseInfo.payParam.getServerId();
            String user_id = baseInfo.gUid;
            String player_id = baseInfo.payParam.getRoleID();

            String callbackInfo = baseInfo.payParam.getExtendstr();//extra

            JSONObject json = new JSONObject();
            try {
                json.put("game_id", game_id);
                json.put("sub_game_id", sub_game_id);
                json.put("goods_id", goods_id);
                json.put("goods_name", goods_name);
                json.put("money", money);
                json.put("number", number);
                json.put("game_server_id", game_server_id);
                json.put("user_id", user_id);
                json.put("player_id", player_id);
                json.put("extra", callbackInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sign = CommonFunctionUtils.getSignString("Sdk/Payment/pay", this.appId, baseInfo.gAppKey, json);
            // Only goods_name and extra are URL-encoded; String.valueOf turns a null into "null"
            // before encoding. All other values are concatenated raw, in a different order than in
            // the signed JSON.
            String parms = "?money=" + money +
                    "&game_id=" + game_id +
                    "&sub_game_id=" + sub_game_id +
                    "&goods_id=" + goods_id +
                    "&goods_name=" + URLEncoder.encode(String.valueOf(goods_name), "UTF-8") +
                    "&number=" + number +
                    "&game_server_id=" + game_server_id +
                    "&user_id=" + user_id +
                    "&player_id=" + player_id +
                    "&extra=" + URLEncoder.encode(String.valueOf(callbackInfo), "UTF-8") +
                    "&sign=" + sign;

            String url = "https://gamesdk.example/Sdk/Payment/pay";
            LogUtil.e("url:" + url + parms);
            Map<String,String> headers = new HashMap<String,String>();
            // loadUrl(url, headers) sends this Referer header with the initial page request.
            headers.put("Referer","https://gamesdk.example");
            targetView.loadUrl(url + parms, headers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
