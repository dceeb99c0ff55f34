/*
 * Placeholder analytics hooks: every method body is empty, so calls have no effect, and isReturn
 * only holds its starting string "0".
 */
package com.fenlerio.sdk.inner.utils.third;

import android.app.Activity;
import android.content.Context;

public class GDT {
    public static String isReturn = "0";

    public static void init(Context ctx) {
    }

    public static void onResume(Activity act) {
    }

    public static void onEventRegister() {
    }

    public static void onEventPhoneRegister() {
    }

    public static void onEventLogin() {
    }

    public static void onEventPurchase(final Context context, String money) {
    }
}
