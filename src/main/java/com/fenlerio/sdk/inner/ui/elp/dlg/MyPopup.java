package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the red-packet sheet's popups (rules, records, withdrawal, tips). Subclasses set the
 * size and content; show puts the popup at the bottom of the anchor's window, over the sheet.
 */
public class MyPopup extends PopupWindow {

    public Context context;

    public MyPopup(Context context) {
        super(context);
        this.context = context;
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
