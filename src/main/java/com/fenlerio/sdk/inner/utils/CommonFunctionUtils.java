package com.fenlerio.sdk.inner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdkall.utils.MD5Utils;

import org.json.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.List;

public class CommonFunctionUtils {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String LETTERS_AND_DIGITS = LETTERS + "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The request signature the channel server checks: the same as the frame's
     * (MD5Utils.getSignString: the fields but "sign", sorted, as name=value joined by "&", the
     * app key appended, MD5 in hex). The method and app id name the request in the log only.
     */
    public static String getSignString(String method, String appId, String appKey, JSONObject data) {
        // Only appKey and data enter the signature; method and appId change nothing but the log
        // line.
        String sign = MD5Utils.getSignString(appKey, data);
        LogUtil.d("sign " + method + " appId " + appId + ": " + sign);
        return sign;
    }

    /**
     * A new account name: a letter and nine letters or digits.
     */
    public static String getRandomAccount() {
        // Always ten characters with a letter first, e.g. "k3x9a0bq2z"; the rest come from 36
        // symbols.
        return LETTERS.charAt(RANDOM.nextInt(LETTERS.length())) + randomText(LETTERS_AND_DIGITS, 9);
    }

    /**
     * A new password: eight letters or digits.
     */
    public static String getRandomPassword() {
        return randomText(LETTERS_AND_DIGITS, 8);
    }

    /**
     * Each character is drawn independently from the shared SecureRandom; length 0 gives "".
     */
    private static String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Hands a downloaded APK to the system's installer.
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Saves the list, as it is, as the saved accounts (FileUtils' store), tips included.
     */
    public static void setLoginListToSharePreferences(Context context, List<LoginInfo> loginList) {
        FileUtils.saveList(context, loginList);
    }

    /**
     * Gives the account's entry in the list the new password (the store itself is updated by
     * FileUtils.resetUser).
     */
    public static void update_loginList(Context context, List<LoginInfo> loginList, String account, String password) {
        // Changes only the list in memory, every entry with that account; no match leaves it as it
        // was.
        for (LoginInfo info : loginList) {
            if (info.getU().equals(account)) {
                info.setP(password);
            }
        }
    }
}
