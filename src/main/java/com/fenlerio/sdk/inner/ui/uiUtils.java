package com.fenlerio.sdk.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The channel SDK's images and the code-built backgrounds of its loading and web dialogs.
 */
public class uiUtils {

    /**
     * LOADING_BG gets its own card look; WEB_TITLE and WEB_BOTTOM share one colour with no padding
     * or size.
     */
    public enum LAYOUT {
        LOADING_BG,
        WEB_TITLE,
        WEB_BOTTOM
    }

    /**
     * The images the SDK draws, each read from assets as NAME.png.
     */
    public static final String[] IMAGE_NAMES = {
            "loading_user", "loading_spinner", "back_web", "close_web",
            "elp_receive", "elp_received",
            "menu_service", "menu_gift", "menu_modify_bind", "menu_kefu", "menu_user",
            "menu_logout", "menu_verification", "menu_float"
    };

    /**
     * Reads the named images from the activity's assets; a name with no file is left out.
     */
    public static HashMap<String, Bitmap> loadImages(Activity activity) {
        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
        for (String name : IMAGE_NAMES) {
            try {
                // open throws IOException for a missing asset, which the catch below turns into
                // leaving the name out.
                InputStream in = activity.getAssets().open(name + ".png");
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream gives null for a file that is not an image, so such a name is
                    // left out too.
                    if (bitmap != null) {
                        map.put(name, bitmap);
                    }
                } finally {
                    // In finally so the stream closes even when decoding throws.
                    in.close();
                }
            } catch (IOException e) {
                // no such asset
            }
        }
        return map;
    }

    public static Bitmap getBitmap(String name) {
        return uiState.images.get(name);
    }

    /**
     * LOADING_BG: the loading dialog's white rounded card; WEB_TITLE: the web pages' title bar;
     * WEB_BOTTOM: the strip under a web page.
     */
    public static LinearLayout createLayout(LAYOUT type, Context context) {
        // Sizes are in dp times density, e.g. at density 2 the card has a 16px radius, 20px
        // padding and is at least 560 by 160px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        GradientDrawable background = new GradientDrawable();
        switch (type) {
            case LOADING_BG:
                background.setColor(0xFFFFFFFF);
                background.setCornerRadius(8 * density);
                int padding = (int) (10 * density);
                layout.setPadding(padding, padding, padding, padding);
                layout.setMinimumWidth((int) (280 * density));
                layout.setMinimumHeight((int) (80 * density));
                break;
            case WEB_TITLE:
            case WEB_BOTTOM:
                background.setColor(0xFF2D3142);
                break;
        }
        // Set for every type, so even WEB_TITLE and WEB_BOTTOM replace any default background.
        layout.setBackground(background);
        return layout;
    }
}
