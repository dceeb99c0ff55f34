/*
 * Shows the real-name web page in a dialog built entirely in code: a title bar, the web view and a
 * thin bottom strip stacked top to bottom. onCreate depends on its order, because buildLayout is
 * what creates closeButton and webView, so wiring the click listener and configuring or loading
 * the page before it would hit null fields. The dialog cannot be cancelled, so the close text is
 * the one way out; its click both closes the dialog and reports the verification through
 * ControlCenter.
 */
package com.fenlerio.sdk.inner.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;

/**
 * 实名认证: the real-name page at BaseInfo.trueNameUrl (the address the login reply gives), in a
 * full-screen web dialog like the pay page. 关闭 closes it and tells the listener.
 */
public class IdVerificationDialog extends BaseDialog implements View.OnClickListener {
    public WebView webView;
    public TextView closeButton;
    public LinearLayout backButton;
    public String title = "实名认证";

    public IdVerificationDialog(Context context) {
        super(BaseDialog.TYPE.WEB_PAY, context, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the next lines, since closeButton and webView are only assigned inside
        // buildLayout.
        setContentView(buildLayout(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton.setOnClickListener(this);
        configureWebView(webView);
        String url = ControlCenter.getInstance().getBaseInfo().trueNameUrl;
        LogUtil.d("trueNameUrl=" + url);
        webView.loadUrl(url);
        // Back key and outside touches no longer dismiss the dialog, so the listener is told of
        // the result only through onClick.
        setCancelable(false);
    }

    public final LinearLayout buildLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ly_top = uiUtils.createLayout(uiUtils.LAYOUT.WEB_TITLE, context);
        ly_top.setOrientation(LinearLayout.HORIZONTAL);
        ly_top.setGravity(Gravity.CENTER);
        LinearLayout ly_bottom = uiUtils.createLayout(uiUtils.LAYOUT.WEB_BOTTOM, context);
        // The back slot is kept but hidden so the title stays centred.
        backButton = createImageLayout("back_web", 5f, context);
        backButton.setVisibility(View.INVISIBLE);
        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(scaleTextSize(10f));
        closeButton = new TextView(context);
        closeButton.setText("关闭");
        closeButton.setGravity(Gravity.CENTER_VERTICAL);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(scaleTextSize(8f));
        // Weights 2, 8 and 2 give the title two thirds of the bar's width; the back slot is
        // INVISIBLE rather than GONE, so it still takes its sixth and balances the close text.
        ly_top.addView(backButton, horizontalWeight(2.0f));
        ly_top.addView(titleTv, horizontalWeight(8.0f));
        ly_top.addView(closeButton, horizontalWeight(2.0f));
        LinearLayout ly_web = new LinearLayout(context);
        // Nearly opaque white; it shows through because configureWebView makes the web view's own
        // background transparent.
        ly_web.setBackgroundColor(0xf0ffffff);
        webView = new WebView(context);
        ly_web.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(ly_top, verticalWeight(2.2f));
        int web_weight;
        // orientation 0 is landscape: with the title at 2.2 and the strip at 0.2, the web area's
        // weight is 10 of 12.4 (about 81%) in landscape and 15 of 17.4 (about 86%) in portrait.
        if (uiState.orientation == 0) {
            web_weight = 10;
        } else {
            web_weight = 15;
        }
        layout.addView(ly_web, verticalWeight(web_weight));
        layout.addView(ly_bottom, verticalWeight(0.2f));
        return layout;
    }

    public final void configureWebView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        // No cache, so each opening fetches the page from the server again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is on so the page's own scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Every link is loaded in this same web view and true is returned, so navigation stays
        // inside the dialog instead of going to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only closeButton is registered with this listener, so other views never reach this
        // branch.
        if (view == closeButton) {
            ControlUI.getInstance().closeDialog();
            ControlCenter.getInstance().notifyIdVerification();
        }
    }
}
