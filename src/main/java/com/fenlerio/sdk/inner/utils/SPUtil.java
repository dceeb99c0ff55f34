/*
 * Wraps one named private SharedPreferences file for ints, strings and floats; each getter returns
 * the given default when the key is missing.
 */
package com.fenlerio.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private final SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() writes to disk asynchronously, so the put returns at once, while a later get on
        // the same file already sees the value.
        sp.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }
}
