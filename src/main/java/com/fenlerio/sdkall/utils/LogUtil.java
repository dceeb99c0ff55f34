/*
 * Sends messages to the log at error level under one tag, and only while the log flag from
 * Constants is set.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

public class LogUtil {
    public static final String TAG = "-XYZ-";

    public static void log(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.e(TAG, msg);
        }
    }

}
