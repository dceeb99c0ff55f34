package com.fenlerio.sdk.inner.utils;

import android.content.Context;

public class DisplayHelper {

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Both follow the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen's height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
