/*
 * Forwards game lifecycle and event reports to the ByteDance AppLog library. init reads an app id
 * and a channel through Utils.getMeTaData, builds an InitConfig and starts AppLog. The resume,
 * pause and GameReportHelper event methods then call the library directly with no check, so they
 * depend on init having run first. Registration, login and purchase reports always send fixed
 * labels and a success flag of true.
 */
package com.fenlerio.sdk.inner.utils.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.fenlerio.sdkall.utils.Utils;

public class TT {
    public static void init(Context c) {
        Log.d("ThirdUtils", "initTT");
        // Any exception while reading config or starting AppLog is printed and swallowed, so the
        // caller gets no signal and AppLog may stay uninitialized.
        try {
            String ttAppId = Utils.getMeTaData(c, "tt_appid");
            String ttChannel = Utils.getMeTaData(c, "tt_channel");
            Log.d("ThirdUtils", "tt_appId:" + ttAppId
                    + ",tt_channel:" + ttChannel);
            InitConfig config = new InitConfig(ttAppId, ttChannel);
            config.setUriConfig(0);
            // This logger drops every message, so the library's own log output goes nowhere.
            config.setLogger(new ILogger() {
                @Override
                public void log(String str, Throwable t) {
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(c, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity act) {
        AppLog.onResume(act);
    }

    public static void onPause(Activity act) {
        AppLog.onPause(act);
    }

    /**
     * 创建角色事件
     *
     * @param roleId 角色ID
     */
    public static void onEventCreateGameRole(String roleId) {
        GameReportHelper.onEventCreateGameRole(roleId);
    }

    /**
     * 角色升级事件
     *
     * @param roleLevel 角色等级
     */
    public static void onEventUpdateLevel(int roleLevel) {
        GameReportHelper.onEventUpdateLevel(roleLevel);
    }

    /**
     * 注册事件
     */
    public static void onEventRegister() {
        // The label "quick_regist" is what tells this event apart from the phone registration
        // below, which uses the same call with "user_phone_regist".
        GameReportHelper.onEventRegister("quick_regist", true);
    }

    /**
     * 手机注册事件
     */
    public static void onEventPhoneRegister() {
        GameReportHelper.onEventRegister("user_phone_regist", true);
    }

    /**
     * 登录事件
     */
    public static void onEventLogin() {
        //用户登录时的方式
        String loginMethod = "user_login";
        //是否登录成功
        boolean isLoginSuccess = true;

        GameReportHelper.onEventLogin(loginMethod, isLoginSuccess);
    }


    /**
     * 交易记录事件
     */
    public static void onEventPurchase(Context c, String money, int payWay) {
        //订单类型
        String orderType = "";
        //订单ID
        String outTradeNo = "";
        //商品ID
        String productID = "";
        //货币数量
        int amount = TextUtils.isEmpty(money) ? 0 : Integer.parseInt(money);
        //游戏服务器
        String gameServer = "";
        //玩家角色ID
        String userID = "";
        //是否订单支付成功
        boolean isOrderPaySuccess = true;

        // amount comes from money. Empty or null gives 0 and "60" gives 60, but a non-integer such
        // as "0.01" makes Integer.parseInt throw NumberFormatException out of this method. Order,
        // product, server and user fields are sent as empty strings.
        GameReportHelper.onEventPurchase(orderType, outTradeNo, productID,
                amount, gameServer, userID,
                isOrderPaySuccess, payWay);
    }
}
