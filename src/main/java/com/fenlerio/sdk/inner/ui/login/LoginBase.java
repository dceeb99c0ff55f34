package com.fenlerio.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Base of the account screens (login, registration, password, phone binding). Their layouts are
 * looked up by name (MYXRes) and bring their own background, so the window is untitled and
 * transparent. Each screen sets its content after super.onCreate.
 */
public abstract class LoginBase extends Dialog {

    public Context context;
    public Context mContext;

    public LoginBase(Context context) {
        super(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The screen's content, inflated from its layout.
     */
    public abstract LinearLayout createLayout(Context context);
}
