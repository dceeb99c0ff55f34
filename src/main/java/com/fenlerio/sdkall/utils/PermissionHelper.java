package com.fenlerio.sdkall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of permissions and reports once: onGranted when all are held, else onDenied.
 * The activity must pass its onRequestPermissionsResult to the static method of the same name.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5053;
    /** The request waiting for its result; one at a time. */
    public static PermissionHelper pending;

    public Activity activity;
    /**
     * With no permissions set, request() grants at once.
     */
    public String[] permissions = new String[0];
    public OnPermissionRequestListener listener;

    public interface OnPermissionRequestListener {
        void onGranted();

        void onDenied();
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper CallBack(OnPermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Below API 23, or when all are already held, onGranted is called at once; otherwise the
     * missing ones are requested from the system.
     */
    public void request() {
        List<String> missing = new ArrayList<String>();
        // Below API 23 permissions are granted at install, so none count as missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // listener must be set before request(). It is called synchronously here.
            listener.onGranted();
            return;
        }
        // Only one request can wait. A second request() before the result replaces the first,
        // whose listener is never called.
        pending = this;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Completes the pending request: onGranted if every asked permission was granted, else
     * onDenied. Other request codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions argument is not read. The grant results alone decide.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionHelper helper = pending;
        // Cleared before the listener runs, so the listener may start a new request.
        pending = null;
        // An empty result, such as an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            helper.listener.onGranted();
        } else {
            helper.listener.onDenied();
        }
    }

    /**
     * Tells the user some permissions were refused and offers the app's settings page.
     */
    public static void showDeniedTipDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("部分权限未开启，可能影响游戏功能，请在设置中开启。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page, where the user can grant
                        // permissions.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
