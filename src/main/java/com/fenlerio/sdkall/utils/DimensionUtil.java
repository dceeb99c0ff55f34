package com.fenlerio.sdkall.utils;

import android.content.Context;

public class DimensionUtil {

    /**
     * dip to pixels at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel. 3 dip at density 1.5 is 4.5, which gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
