/*
 * Debug logging gated by the public DEBUG flag, on unless changed. The object form formats by
 * kind: null prints "null", an array prints a "[ className ]" prefix followed by one element per
 * line, an Exception only prints its stack trace and skips Log, and anything else prints the
 * prefix and its toString.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    public static final String TAG = "sample_sdk";
    public static boolean DEBUG=true;

    public static void d(String className, Object msg) {
        if (DEBUG) {
            String text;
            if (msg == null) {
                text = "null";
            } else {
                Class<? extends Object> clz = msg.getClass();
                // Array.getLength and Array.get also handle primitive arrays; nested arrays print
                // through their own toString.
                if (clz.isArray()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[ ").append(className).append(" ]  ");
                    int len = Array.getLength(msg);
                    for (int i = 0; i < len; i++) {
                        if(0 != i){
                            sb.append("\n");
                        }
                        Object tmp = Array.get(msg, i);
                        sb.append(tmp);
                    }
                    text = sb.toString();
                } else if (msg instanceof Exception) {
                    Exception e = (Exception) msg;
                    e.printStackTrace();
                    return;
                } else {
                    text = "[ " + className + " ]  " + msg;
                }
            }
            Log.d(TAG, text);
        }
    }

    /**
     * A null tr falls back to the object form; otherwise msg is logged with tr and without the
     * className prefix.
     */
    public static void d(String className, String msg, Throwable tr) {
        if (DEBUG) {
            if (tr == null) {
                d(className, msg);
            } else {
                Log.d(TAG, msg, tr);
            }
        }
    }

}
