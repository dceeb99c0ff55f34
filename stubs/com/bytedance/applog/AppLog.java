/*
 * Stand-in, not the real analytics SDK: Bytedance's app-log library is not served. It sends
 * nothing anywhere: it records each event in memory (events()) and writes it to the log
 * (android.util.Log, tag "AppLog", and the ILogger the config gives); only the members the app
 * calls.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getName());
    }

    /** The events recorded so far, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    static void record(String event) {
        EVENTS.add(event);
        Log.i("AppLog", event);
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
