/*
 * Two static layout helpers: dpToPx scales a value by display density and truncates the result, so
 * 15 dp at density 1.5 gives 22 px, and createLayoutParams wraps a width and height in FrameLayout
 * parameters.
 */
package com.fenlerio.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class menuUtils {

    /**
     * dp转化为 px
     */
    public static int dpToPx(float dip, Context mContext) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 创建 FrameLayout 布局参数
     */
    public static final FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }
}
