/*
 * A square image view that shows one MenuItem's bitmap; FloatMenuManager.onClick casts the tapped
 * view back to this type to read the item's type.
 */
package com.fenlerio.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerio.sdk.inner.ui.uiUtils;

/**
 * 每个图标选项的实现view
 */
public class MenuItemView extends ImageView {

    public MenuItem menuItem;
    /**
     * Side length in dp, shared by all items; for example, 40 dp becomes 80 px on a screen with a
     * density of 2.0.
     */
    public static int iconSize = 40;//图标Item的大小

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public MenuItemView(Context context, MenuItem menuItem) {
        super(context);
        this.menuItem = menuItem;
        initView(context);
    }

    public final void initView(Context context) {
        //要添加到LinearLayout中
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(menuUtils.dpToPx(iconSize, context), menuUtils.dpToPx(iconSize, context));
        //将内部内容设置到中间
        lineLp.gravity = Gravity.CENTER;
        setVisibility(View.VISIBLE);
        setLayoutParams(lineLp);
        // The bitmap is looked up by the icon name that MenuItem derived from its type.
        Bitmap bitmap = uiUtils.getBitmap(menuItem.getIconName());
        setImageBitmap(bitmap);
    }
}
