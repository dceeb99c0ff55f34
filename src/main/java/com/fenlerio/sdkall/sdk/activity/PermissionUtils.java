package com.fenlerio.sdkall.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多权限检查与申请。The context passed in must be an Activity.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        /** Every permission is held. */
        void onHasPermission();

        /** Some are missing and the user has refused at least one before. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /**
         * Some are missing and the system would not explain any of them: never asked yet, or
         * refused with "don't ask again".
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Reports which case the permissions are in; asks nothing.
     */
    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        report(context, permissions, callBack);
    }

    /**
     * Needs API 23 or later, and context must be an Activity.
     */
    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        ((Activity) context).requestPermissions(permissions, requestCode);
    }

    /**
     * Called from onRequestPermissionsResult: reads the permissions' state after the user
     * answered and reports it the same way as checkMorePermissions.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        report(context, permissions, callBack);
    }

    private static void report(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        // A context that is not an Activity throws ClassCastException. Needs API 23 or later.
        Activity activity = (Activity) context;
        List<String> missing = new ArrayList<String>();
        boolean explainable = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One explainable permission is enough to choose the turned-down case for the
                // whole set.
                explainable |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        // Built before the branch. An empty permissions array leads to onHasPermission.
        String[] denied = missing.toArray(new String[0]);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
        } else if (explainable) {
            callBack.onUserHasAlreadyTurnedDown(denied);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
        }
    }
}
