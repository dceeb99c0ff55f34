/*
 * Placeholder hooks for app launch, app exit and game events. Every method body is empty, so calls
 * have no effect. Unlike the other helpers, init takes both an Application and a Context, and the
 * purchase amount is a float.
 */
package com.fenlerio.sdk.inner.utils.third;

import android.app.Application;
import android.content.Context;

public class UC {
    public static void init(Application application, final Context context) {
    }

    public static void launchApp() {
    }

    public static void exitApp() {
    }

    /**
     * 创建角色事件
     *
     * @param roleId 角色ID
     */
    public static void onEventCreateGameRole(String roleId) {
    }

    /**
     * 角色升级事件
     *
     * @param roleLevel 角色等级
     */
    public static void onEventUpdateLevel(int roleLevel) {
    }

    /**
     * 注册事件
     */
    public static void onEventRegister() {
    }

    /**
     * 手机注册事件
     */
    public static void onEventPhoneRegister() {
    }

    /**
     * 登录事件
     */
    public static void onEventLogin() {
    }

    /**
     * 交易记录事件
     */
    public static void onEventPurchase(float money) {
    }
}
