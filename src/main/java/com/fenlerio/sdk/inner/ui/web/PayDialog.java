/*
 * Shows a full-screen dialog whose WebView loads the pay page through PayService, under a title
 * bar with a back control and a close label. onCreate builds the layout, wires the clicks and
 * configures the WebView before the page opens, then parses the price from ControlCenter's base
 * info. While the user browses, any navigation URL containing "redirect" is kept in currentUrl.
 * Pressing close cuts an order number out of that URL, checks the order on a background thread and
 * reports the outcome through ControlUI.onPayResult. Page script can also set or report payCode
 * through the JSBridge registered as "qiqu_pay".
 */
package com.fenlerio.sdk.inner.ui.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.service.PayService;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;
import com.fenlerio.sdk.inner.utils.StringHelper;
import com.fenlerio.sdk.inner.utils.ThirdUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayDialog extends BaseDialog implements View.OnClickListener {
    public WebView webView;
    /**
     * Starts at -152, the same code onClick reports when the order check fails or the user closes
     * without paying; only the JSBridge methods and setPayCode change it.
     */
    public int payCode = -152;
    public TextView closeButton;
    public LinearLayout backButton;
    public PayService payService = new PayService();
    public String title = "游戏充值";
    /**
     * Reused for every http(s) navigation; each one puts the same Referer key, so this code never
     * adds a second entry.
     */
    public Map<String, String> extraHeaders = new HashMap();
    /**
     * Stays empty until a navigation URL contains "redirect"; onClick uses its length to tell a
     * submitted payment from a manual close.
     */
    public String currentUrl = "";
    public String orderNumber;
    /**
     * Text before the first dot of the price; it is passed with the float price to
     * ThirdUtils.onEventPurchase when an order succeeds.
     */
    public String priceWhole = null;
    public float price;

    public PayDialog(Context context) {
        super(BaseDialog.TYPE.WEB_PAY, context, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ly_main = buildLayout(context);
        setContentView(ly_main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Settings, clients and the bridge must be in place before openPayPage, or the first page
        // would load without them.
        configureWebView(webView);
        payService.openPayPage(webView);
        // Example: "6.00" splits into ["6","00"], giving priceWhole "6" and price 6.0f; "30" has
        // no dot and gives "30" and 30.0f. Non-numeric text makes Float.parseFloat throw
        // NumberFormatException.
        String price = ControlCenter.getInstance().getBaseInfo().payParam.getPrice();
        if (price.contains(".")) {
            String[] split = price.split("\\.");
            // String.split drops trailing empty strings, so a price of just "." yields an empty
            // array, which is the case the else branch covers.
            if (split.length > 0) {
                priceWhole = split[0];
            } else {
                priceWhole = "";
            }

            this.price = Float.parseFloat(price);
        } else {
            priceWhole = price;
            this.price = Float.parseFloat(price);
        }
        // Back key and outside touches cannot dismiss the dialog, so leaving goes through the
        // close label or the page's exitPay call.
        setCancelable(false);
    }

    /**
     * Vertical weights are 2.2 for the title bar, 10 or 15 for the web area by
     * uiState.orientation, and 0.2 for the bottom strip; with orientation 0 the web area gets 10
     * of 12.4 parts, about 81% of the height.
     */
    public final LinearLayout buildLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ly_top = uiUtils.createLayout(uiUtils.LAYOUT.WEB_TITLE, context);
        ly_top.setOrientation(LinearLayout.HORIZONTAL);
        ly_top.setGravity(Gravity.CENTER);
        LinearLayout ly_bottom = uiUtils.createLayout(uiUtils.LAYOUT.WEB_BOTTOM, context);
        backButton = createImageLayout("back_web", 5f, context);
        // INVISIBLE rather than GONE keeps its weight-2 slot, so the title stays centred between
        // two equal slots; onClick still handles it.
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
        // Weights 2:8:2 give the title two thirds of the bar's width.
        ly_top.addView(backButton, horizontalWeight(2.0f));
        ly_top.addView(titleTv, horizontalWeight(8.0f));
        ly_top.addView(closeButton, horizontalWeight(2.0f));
        LinearLayout ly_web = new LinearLayout(context);
        ly_web.setBackgroundColor(0xf0ffffff);
        webView = new WebView(context);
        ly_web.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(ly_top, verticalWeight(2.2f));
        int web_weight;
        if(uiState.orientation == 0){
            web_weight = 10;
        }else {
            web_weight = 15;
        }
        layout.addView(ly_web, verticalWeight(web_weight));
        layout.addView(ly_bottom, verticalWeight(0.2f));
        return layout;
    }

    @TargetApi(11)
    public final void configureWebView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        // Every load goes to the network, so a reopened pay page never shows a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Page script calls qiqu_pay.setPayFlag or qiqu_pay.exitPay; from API 17 only methods
        // marked @JavascriptInterface are reachable.
        webView.addJavascriptInterface(new JSBridge(), "qiqu_pay");
        webView.getSettings().setDefaultFixedFontSize(22);

        // Downloads are handed to the browser activity named explicitly; if that activity is
        // absent, startActivity throws, the error is logged and nothing is downloaded.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    webView.getContext().startActivity(intent);
                    return;
                } catch (Exception e) {
                    LogUtil.e("DownLoadEorror:" + e.toString());
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("url=" + url);
                // Any scheme other than http or https goes to whatever activity can VIEW it; if
                // none can, the exception is only logged.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        webView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("LoadUrlError" + e.toString());
                    }
                } else {
                    // Because this method returns true for every URL, the WebView never navigates
                    // by itself; http(s) pages are reloaded here with the Referer header added.
                    extraHeaders.put("Referer", "http://mini.game-sdk.example");
                    // Only the latest matching URL is kept; a later redirect overwrites an earlier
                    // one.
                    if (url.contains("redirect")) {
                        currentUrl = url;
                    }
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any page with a certificate error instead of showing it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After a load error the page area is hidden and stays hidden unless
                // configureWebView runs again.
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Each override only calls super, so close requests and JS dialogs keep WebChromeClient's
        // default handling.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    @TargetApi(11)
    public void onClick(View view) {
        if (view == this.closeButton) {
            //订单号取自跳转到 redirect 时记录下的地址，用它查询订单是否充值成功
            if (currentUrl.length() > 78) {
                // The network request runs off the UI thread, so onPayResult is called from this
                // worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        orderNumber = currentUrl.substring(78, 96);
                        LogUtil.e("orderummbe--->>>:" + orderNumber);
                        try {
                            HashMap<String, Object> parms = new HashMap<String, Object>();
                            parms.put("order_number", orderNumber);
                            InputStream crp = HttpUtility.get(getOwnerContext(PayDialog.this), "", "http://mini.game-sdk.example/Sdk/Payment/checkOrder", parms);
                            JSONObject resultData = new JSONObject(StringHelper.read(crp));
                            LogUtil.e("p=======1=======" + resultData.toString());
                            // getInt throws JSONException when a key is missing, which falls into
                            // the catch and reports -152; "gear" and "is_notice" must be present
                            // even when the order failed.
                            int code = resultData.getInt("code");
                            int gear = resultData.getInt("gear");
                            int isNotice = resultData.getInt("is_notice");
                            LogUtil.e("p=======2=======" + code + ",gear=" + gear + ",isNotice=" + isNotice);
                            String msg = resultData.getString("msg");
                            LogUtil.e("p,errorMsg--->>" + msg);
                            // Code 1 reports 0 and code -2 reports -152; any other code reports
                            // nothing, so that close click produces no result.
                            if (code == 1) {
                                LogUtil.e("p========================== 支付成功了 ===========================");
                                //充值成功
                                ThirdUtils.onEventPurchase(getPayContext(PayDialog.this), priceWhole, price, gear, isNotice);
                                ControlUI.getInstance().onPayResult(0);
                            } else if (code == -2) {
                                //充值失败
                                LogUtil.e("p========================== 支付失败了 ================" + msg);
                                ControlUI.getInstance().onPayResult(-152);
                            }
                        } catch (Exception e) {
                            LogUtil.e("p========================== request Exception ================");
                            ControlUI.getInstance().onPayResult(-152);
                        }
                    }
                }).start();
            } else {
                //用户手动关闭充值，没有提交支付
                ControlUI.getInstance().onPayResult(-152);
            }
        } else {
            if (view == this.backButton) {
                // Steps back only when the WebView has history; otherwise the click does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }

    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread.
     * Integer.parseInt throws NumberFormatException when the page passes text that is not a whole
     * number.
     */
    public class JSBridge {
        public JSBridge() {
        }

        @JavascriptInterface
        public void setPayFlag(String requestCode) {
            // Only stores the code; nothing is reported until exitPay is called or the order check
            // runs.
            payCode = Integer.parseInt(requestCode);
        }

        @JavascriptInterface
        public void exitPay(String requestCode) {
            payCode = Integer.parseInt(requestCode);
            // Reports the code the page just passed, at once and without closing the dialog.
            ControlUI.getInstance().onPayResult(getPayCode(PayDialog.this));
        }
    }

    /**
     * Static accessors let the anonymous and inner classes above read and write the dialog's
     * fields.
     */
    public static int getPayCode(PayDialog payDialog) {
        return payDialog.payCode;
    }

    public static Context getOwnerContext(PayDialog payDialog) {
        return payDialog.context;
    }

    public static Context getPayContext(PayDialog payDialog) {
        return payDialog.context;
    }

    public static int setPayCode(PayDialog payDialog, int code) {
        // Returns the value just assigned.
        return payDialog.payCode = code;
    }
}
