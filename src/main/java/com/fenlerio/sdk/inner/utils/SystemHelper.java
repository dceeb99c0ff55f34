/*
 * Tells whether this app is in the foreground by finding its own process among the running ones.
 */
package com.fenlerio.sdk.inner.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemHelper {

    /**
     * True when this app's process is the one the user sees (foreground importance).
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The running-process list can be null; that is taken as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package counts, so one with a ":suffix" name
            // never matches; the first match decides.
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
