/*
 * Stand-in for XG push's manager (not the real push SDK): registration gives the device a token
 * (made once and kept), binds or clears ("*") the account, and keeps the tags; callbacks come on
 * the main thread, as a push service's reply would.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        SharedPreferences.Editor edit = prefs.edit().putString("token", token);
        if ("*".equals(account)) edit.remove("account");
        else if (account != null) edit.putString("account", account);
        edit.apply();
        final String result = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result, 0));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove("token").remove("account").apply();
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<>()));
        tags.add(tag);
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<>()));
        tags.remove(tag);
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }
}
