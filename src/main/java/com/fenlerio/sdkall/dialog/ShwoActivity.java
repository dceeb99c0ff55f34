/*
 * Shows a full-screen page with a dark bar holding a close label above a WebView. The page loads a
 * signed payment URL built from the "data" intent extra. onCreate builds the views, configures the
 * WebView and then calls loadPayPage. loadPayPage splits the extra into fields, signs them with
 * the app key from manifest metadata, and loads the pay path with a Referer header. Links inside
 * the page stay in the same WebView with that header, while other schemes and downloads go to
 * outside activities. The back key is ignored, so only the close label ends the activity.
 */
package com.fenlerio.sdkall.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.utils.DimensionUtil;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.MD5Utils;
import com.fenlerio.sdkall.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用activity来显示支付页面
 */

public class ShwoActivity extends Activity {
	public WebView webView;
	/**
	 * Expected as eight '#'-separated fields in this order: goods_id, goods_name, money, number,
	 * game_server_id, user_id, player_id, extra.
	 */
	public String payData; //游戏接口调用传递过来的参数
	/**
	 * Shared by every followed link; put on the same key overwrites, so the map only ever holds
	 * the one Referer entry.
	 */
	public Map<String, String> extraHeaders = new HashMap<String, String>();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature and fullscreen flag must be set before setContentView at the end of
		// the layout building, because Android rejects requestWindowFeature once content has been
		// added.
		super.onCreate(savedInstanceState);
		//去除标头部分
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除通知bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//获取传递过来的数据信息
		Intent intent = getIntent();
		// If the extra is absent, payData is null and the split in loadPayPage throws; its catch
		// prints the trace and nothing is loaded.
		payData = intent.getStringExtra("data");
		LogUtil.log("shwo url-->>" + payData);
		LinearLayout layout = new LinearLayout(this);//主布局
		layout.setOrientation(LinearLayout.VERTICAL);
		// These MATCH_PARENT params are reused for the WebView. In this vertical layout it takes
		// the space left below the 45dp bar.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(ll);
		layout.setBackgroundColor(Color.WHITE);
		//标题控件
		RelativeLayout tl = new RelativeLayout(this);
		RelativeLayout.LayoutParams tlrl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(this, 45)
		);


		tl.setLayoutParams(tlrl);
		tl.setBackgroundColor(Color.parseColor("#222222"));
		//标题
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tvrl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DimensionUtil.dip2px(this, 45)
		);
		tv.setPadding(3, 10, 10, 3);
		tv.setText("  关 闭     ");
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		// Pins the close label to the right end of the bar.
		tvrl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tv.setLayoutParams(tvrl);
		tl.addView(tv);
		layout.addView(tl);
		//webview控件
		webView = new WebView(this);
		webView.setLayoutParams(ll);
		layout.addView(webView);
		setContentView(layout);//加载主布局
		//点击关闭按钮结束页面
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is the only way out, since onBackPressed does nothing.
				finish();
			}
		});
		//webview控件样式和相关设置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false); //垂直不显示导航
		webView.setHorizontalScrollBarEnabled(false); //水平不显示导航
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// No cache, so each pay page and link is fetched from the network again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();

		//webChromeClient
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView view) {
				super.onCloseWindow(view);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

		});
		//下载交给浏览器处理

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
				try {
					// Hands the download URL to the stock browser activity by explicit class name.
					// If that activity is not installed, startActivity throws, the error is logged
					// and no download starts.
					Uri localUri = Uri.parse(url);
					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							localUri);
					localIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					webView.getContext().startActivity(localIntent);
				} catch (Exception e) {
					LogUtil.log("DownLoadEorror:" + e.toString());
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Hides the page on a load error, leaving the white background and close bar.
				// Nothing here makes the WebView visible again.
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.log("show url--->>" + url);
				// Non-web schemes, such as a custom app scheme, cannot load in the WebView and are
				// sent to the system as a view intent.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					//非http链接交给系统打开
					try {
						Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component and selector leaves the intent to be resolved
						// only by its action, category and data.
						localIntent.setComponent(null);
						localIntent.setSelector(null);
						webView.getContext().startActivity(localIntent);
					}catch (Exception e){
						LogUtil.log("LoadUrlError:"+e.toString());
					}
				} else {
					//覆盖网页中的链接，使其获取referer域名
					extraHeaders.put("Referer","http://sdk-server.example");

					// Loading the link through loadUrl with headers attaches the Referer to each
					// followed page, which returning false would not do.
					view.loadUrl(url,extraHeaders);
				}

				// Always true, so the WebView never loads the link on its own; each branch above
				// has already handled it.
				return true;
			}
		});
		//加载支付请求
		loadPayPage(webView);
	}



	/**
	 * An empty body swallows the back key, so the user cannot leave the pay page this way.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 拼接充值请求的url
	 */

	public void loadPayPage(WebView webview) {
		try {
			// A limit of -1 keeps trailing empty fields, so "a#b#c#d#e#f#g#" gives eight items
			// with extra "". Fewer than eight fields throws on index access, and the outer catch
			// leaves the page blank.
			String[] p = payData.split("#", -1);
			String game_id = Utils.getMeTaData(this, "ls_game_id");
			// The integer metadata is turned into text by concatenating it with an empty string.
			String sub_game_id = Utils.getIntNoXMeTaData(this, "com_pgame_channel") + "";
			String goods_id = p[0];
			String goods_name = p[1];
			String money = p[2];
			String number = p[3];
			String game_server_id = p[4];
			String user_id = p[5];
			String player_id = p[6];
			String extra = p[7];
			//生成签名用的参数集合
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("game_id", game_id);
				jsonObject.put("sub_game_id", sub_game_id);
				jsonObject.put("goods_id", goods_id);
				jsonObject.put("goods_name", goods_name);
				jsonObject.put("money", money);
				jsonObject.put("number", number);
				jsonObject.put("game_server_id", game_server_id);
				jsonObject.put("user_id", user_id);
				jsonObject.put("player_id", player_id);
				jsonObject.put("extra", extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String appKey = Utils.getMeTaData(this, "ls_appkey");
			String sign = MD5Utils.getSignString(appKey, jsonObject);
			// Only goods_name and extra are URL-encoded; the other values are appended as they
			// are.
			String parms = "?money=" + money + "&game_id=" + game_id + "&sub_game_id=" + sub_game_id + "&goods_id=" + goods_id + "&goods_name=" + URLEncoder.encode(goods_name, "UTF-8") + "&number=" + number + "&game_server_id=" + game_server_id + "&user_id=" + user_id + "&player_id=" + player_id + "&extra=" + URLEncoder.encode(extra, "UTF-8") + "&sign=" + sign;

			// Built at call time from Api.SERVER_URL, so it reflects any earlier
			// Constants.setDebug call.
			String pay_path = Api.SERVER_URL + "Sdk/Payment/pay";
			LogUtil.log("SDKurl:" + pay_path + parms);
			Map<String, String> em = new HashMap<String, String>();
			em.put("Referer", "http://sdk-server.example");

			webview.loadUrl(pay_path + parms, em);
		} catch (Exception e) {
			// Any failure, such as a short field list, a missing extra or a signing error, ends
			// here with a printed trace and no page loaded.
			e.printStackTrace();
		}
	}
}
