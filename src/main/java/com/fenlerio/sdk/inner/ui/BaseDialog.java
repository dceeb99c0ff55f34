package com.fenlerio.sdk.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of the channel SDK's dialogs that build their views in code. The type decides the window:
 * the web pages (pay, agreement) fill the screen, the others wrap their content; every window is
 * untitled and transparent, the content brings its own background.
 */
public class BaseDialog extends Dialog {

    public enum TYPE {
        LOADING_DIALOG,
        GUEST_LOGIN,
        AGREEMENT,
        WEB_PAY
    }

    public TYPE type;
    public Context context;
    public Context mContext;

    public BaseDialog(TYPE type, Context context, boolean cancelable) {
        super(context);
        this.type = type;
        this.context = context;
        this.mContext = context;
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The window's size is set here, after the content: setting the content makes a floating
     * window wrap it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (type == TYPE.WEB_PAY || type == TYPE.AGREEMENT) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Params for a child of a horizontal LinearLayout: its share of the width is the weight.
     */
    public LinearLayout.LayoutParams horizontalWeight(float weight) {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * Params for a child of a vertical LinearLayout: its share of the height is the weight.
     */
    public LinearLayout.LayoutParams verticalWeight(float weight) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
    }

    /**
     * A layout holding the named image (uiUtils.getBitmap), centred; the image takes weight/10 of
     * the layout's height, so the same weight gives the same size in slots of the same height.
     */
    public LinearLayout createImageLayout(String imageName, float weight, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setWeightSum(10.0F);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(uiUtils.getBitmap(imageName));
        layout.addView(image, verticalWeight(weight));
        return layout;
    }

    /**
     * A text size (sp) scaled to the screen: the size given is for a screen whose shorter side is
     * 200 dp.
     */
    public float scaleTextSize(float size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        return size * shortSideDp / 200.0F;
    }
}
