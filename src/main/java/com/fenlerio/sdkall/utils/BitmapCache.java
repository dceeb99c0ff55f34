/*
 * Builds press-aware backgrounds from two solid rounded shapes, with the corner radius converted
 * from dip to pixels. Each call makes new drawables; nothing is kept between calls.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapCache {

    /**
     * A background filled with pressedColor while pressed and normalColor otherwise, with
     * corners of radiusDip.
     */
    public static StateListDrawable getStateCornerListDrawable(Context context, int pressedColor, int normalColor, int radiusDip) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first because a StateListDrawable uses the first set that
        // matches, so after the empty set it would never be reached.
        drawable.addState(new int[]{android.R.attr.state_pressed}, corner(context, pressedColor, radiusDip));
        // An empty state set matches every state, so this shape is the default.
        drawable.addState(new int[]{}, corner(context, normalColor, radiusDip));
        return drawable;
    }

    private static GradientDrawable corner(Context context, int color, int radiusDip) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // For example, 8 dip at density 2.0 gives 16 px.
        shape.setCornerRadius(DimensionUtil.dip2px(context, radiusDip));
        return shape;
    }
}
