/*
 * Requests three runtime permissions (storage write, fine location, phone state) for one Activity
 * and reports the outcome to an OnApplyPermissionListener. The host calls applyPermissions, then
 * forwards its own onRequestPermissionsResult and onActivityResult calls here, where the results
 * pick the agree or reject callback. After a return carrying the settings request code, a
 * still-denied permission finishes the Activity instead of calling back. On every call a
 * reflection probe picks between the support-library compat helpers and the framework Activity
 * methods.
 */
package com.fenlerio.sdk.inner.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * onActivityResult acts only on results carrying this request code and ignores every other
     * code.
     */
    public static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;

    public PermissionModel[] mPermissionModels;
    public Activity mActivity;
    public OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionUtils(Activity activity) {
        // Both applyPermissions and isAllRequestedPermissionGranted walk this array, so it fixes
        // the set and order of permissions requested and checked.
        mPermissionModels = new PermissionModel[]{
                new PermissionModel("STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                new PermissionModel("LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
                new PermissionModel("PHONE", "android.permission.READ_PHONE_STATE"),
        };
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array fires neither callback, so the listener hears nothing for that
        // request.
        if (grantResults.length == 0) {
            return;
        }
        boolean isAllApply = true;
        // A single denial turns the flag false for good: [GRANTED, DENIED, GRANTED] ends false and
        // calls onAfterRejectAllPermission.
        for (int grantResult : grantResults) {
            isAllApply = isAllApply && (grantResult == PackageManager.PERMISSION_GRANTED);
        }
        if (isAllApply) {
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterAgreeAllPermission();
            }
        } else {
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterRejectAllPermission();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void applyPermissions() {
        // Any Throwable from building or sending the request is only printed, and then no listener
        // callback follows.
        try {
            List<String> permissionList = new ArrayList<>();

            for (PermissionModel permissionModel : mPermissionModels) {
                permissionList.add(permissionModel.permission);
            }
            String[] permissionArray = permissionList.toArray(new String[0]);
            // With the three models set in the constructor this holds, so the request is sent.
            if (permissionArray.length > 0) {
                // The framework requestPermissions branch needs API 23 or later, which the
                // TargetApi annotation marks.
                if (checkActivityCompat()) {
                    ActivityCompat.requestPermissions(mActivity, permissionArray, 0);
                } else {
                    mActivity.requestPermissions(permissionArray, 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAllRequestedPermissionGranted() {
        // Stops at the first permission not granted; returns true only when all three are granted,
        // and also for an empty model array.
        for (PermissionModel permissionModel : mPermissionModels) {
            if (checkActivityCompat()) {
                if (ContextCompat.checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } else {
                if (mActivity.checkSelfPermission(permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static class PermissionModel {
        private String name;
        private String permission;

        private PermissionModel(String name, String permission) {
            this.name = name;
            this.permission = permission;
        }
    }

    public interface OnApplyPermissionListener {
        void onAfterAgreeAllPermission();

        void onAfterRejectAllPermission();
    }

    /**
     * Coming back with the settings request code, the agree callback fires only if every
     * permission is now granted; otherwise the Activity is finished and the reject callback is not
     * called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_APPLICATION_SETTINGS_CODE) {
            if (isAllRequestedPermissionGranted()) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onAfterAgreeAllPermission();
                }
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Returns true only when ActivityCompat loads and has checkSelfPermission(Context, String);
     * any Throwable, such as a missing class or method, gives false. The result is not cached, so
     * each check repeats the reflection.
     */
    private boolean checkActivityCompat() {
        try {
            Class<?> lClass = Class.forName("android.support.v4.app.ActivityCompat");
            lClass.getMethod("checkSelfPermission", Context.class, String.class);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }


}
