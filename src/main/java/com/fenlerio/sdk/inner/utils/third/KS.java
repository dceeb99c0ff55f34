/*
 * No-op versions of the lifecycle and game-event hooks that TT forwards to AppLog. Every body is
 * empty, so these can be called in any order, with any argument, and need no prior init.
 */
package com.fenlerio.sdk.inner.utils.third;

import android.app.Activity;
import android.content.Context;

public class KS {
    public static void init(Context context) {
    }

    public static void onResume(Activity act) {
    }

    public static void onPause(Activity act) {
    }

    /**
     * 创建角色事件
     *
     * @param roleName 角色名称
     */
    public static void onEventCreateGameRole(String roleName) {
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
     * 交易记录事件
     */
    public static void onEventPurchase(String money) {
    }
}
