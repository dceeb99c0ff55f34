/*
 * Fans app lifecycle calls and game events out to the GDT, TT, KS and UC helpers with static
 * calls. Each method forwards to its own subset of them, in a fixed order. For example,
 * onEventLogin skips KS, onPause reaches only TT and KS, and onResume skips UC.
 */
package com.fenlerio.sdk.inner.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fenlerio.sdk.inner.utils.third.GDT;
import com.fenlerio.sdk.inner.utils.third.KS;
import com.fenlerio.sdk.inner.utils.third.TT;
import com.fenlerio.sdk.inner.utils.third.UC;

public class ThirdUtils {

    public static boolean isLogAction = false;


    /**
     * Only GDT and UC are initialised here; TT and KS are initialised in launchApp.
     */
    public static void initApp(Application application, Context context) {
        GDT.init(context);
        UC.init(application, context);
    }

    public static void launchApp(Context context) {
        TT.init(context);
        KS.init(context);
        UC.launchApp();
    }

    public static void exitApp() {
        UC.exitApp();
    }

    /**
     * TT and UC receive the role id, while KS receives the role name.
     */
    public static void onEventCreateGameRole(String roleId, String roleName) {
        TT.onEventCreateGameRole(roleId);
        KS.onEventCreateGameRole(roleName);
        UC.onEventCreateGameRole(roleId);
    }

    public static void onEventUpdateLevel(int level) {
        TT.onEventUpdateLevel(level);
        KS.onEventUpdateLevel(level);
        UC.onEventUpdateLevel(level);
    }

    public static void onResume(Activity activity) {
        TT.onResume(activity);
        GDT.onResume(activity);
        KS.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TT.onPause(activity);
        KS.onPause(activity);

    }

    public static void onEventRegister() {
        GDT.onEventRegister();
        TT.onEventRegister();
        KS.onEventRegister();
        UC.onEventRegister();
    }

    public static void onEventPhoneRegister() {
        GDT.onEventPhoneRegister();
        TT.onEventPhoneRegister();
        KS.onEventPhoneRegister();
        UC.onEventPhoneRegister();
    }

    public static void onEventLogin() {

        GDT.onEventLogin();
        TT.onEventLogin();
        UC.onEventLogin();

    }

    /**
     * GDT, TT and KS get the amount as the money string, UC gets the separate float ucMoney, and
     * only TT receives gear.
     */
    public static void onEventPurchase(Context context, String money, float ucMoney, int gear, int isNotice) {
        GDT.onEventPurchase(context, money);
        TT.onEventPurchase(context, money, gear);
        KS.onEventPurchase(money);
        UC.onEventPurchase(ucMoney);
    }


}
