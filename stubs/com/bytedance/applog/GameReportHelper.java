/*
 * Stand-in, not the real analytics SDK: Bytedance's app-log library is not served. The game
 * events, each recorded through AppLog's stand-in; only the members the app calls.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_gamerole roleId=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("update_level level=" + level);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("login method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String orderType, String outTradeNo, String productID,
                                       int amount, String gameServer, String userID,
                                       boolean isOrderPaySuccess, int payWay) {
        AppLog.record("purchase orderType=" + orderType + " outTradeNo=" + outTradeNo
                + " productID=" + productID + " amount=" + amount + " gameServer=" + gameServer
                + " userID=" + userID + " success=" + isOrderPaySuccess + " payWay=" + payWay);
    }
}
