/*
 * Shows a login loading dialog while a background thread signs in with the given account and
 * password, then turns the result code into the next screen. onCreate registers this dialog's
 * handler with ControlUI and starts a LoginThread kept in the static loginThread. The thread waits
 * two seconds and calls the login service. On code 1 it fills BaseInfo with the session, the user
 * and a LoginResult; on other codes it records an error message. It then posts its code to the
 * registered handler, but only if it is still the current thread. The cancel listener clears
 * loginThread and posts code 2. The handler closes the dialog and shows follow-up dialogs or
 * messages according to the code.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.platform.MyClickListener;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;
import com.fenlerio.sdk.inner.utils.Constants;
import com.fenlerio.sdk.inner.utils.FileUtils;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdk.inner.utils.ThirdUtils;
import com.fenlerio.sdk.inner.utils.WXFileUtils;

public class LoadingLoginDialog  extends LoadingBase{
	public Context dialogContext;
	public String account;
	public String password;
	/**
	 * Written by the login thread and read by the handler's default branch, so it holds the
	 * reply's msg or the text set when the request threw.
	 */
	public String errorMessage;

	/**
	 * The only login whose result may be delivered; volatile so that the cancel listener clearing
	 * it is seen by the thread's final check.
	 */
	public static volatile LoginThread loginThread;
	/**
	 * Static and shared by every dialog instance, so it always acts on whatever thread loginThread
	 * holds at click time.
	 */
	public static MyClickListener cancelListener = new MyClickListener() {
		@Override
		public void onViewClick(View v) {
			try {
				// If no login has started yet, loginThread is null and the resulting exception is
				// caught and printed, so code 2 is not sent.
				// The thread is let go before it is woken, so it sees the cancel when it checks.
				LoginThread cancelled = loginThread;
				loginThread = null;
				cancelled.interrupt();
				ControlUI.getHandler().sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public LoadingLoginDialog(Context context,String account, String password) {
		super(context,account, "正在登录...", true,cancelListener);
		this.dialogContext = context;
		this.account = account;
		this.password = password;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must happen before the thread starts, since the thread posts its code only while
		// ControlUI has a handler.
		ControlUI.getInstance().setHandler(handler);

		// Replacing the field makes any earlier thread fail the loginThread == this check, so its
		// result is dropped.
		loginThread = new LoginThread(dialogContext, account, password);
		loginThread.start();

	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg) {

			// Every code closes the loading dialog first, whatever the outcome.
			ControlUI.getInstance().closeDialog();
			switch (msg.what) {
			case 1:

				// 如果开启了悬浮窗，显示悬浮菜单
				SPUtil spUtil = new SPUtil(dialogContext, "phoneList");
				// Defaults to 0, so the float menu appears only when isShowfloat was stored as 1.
				int isShow = spUtil.getInt("isShowfloat", 0);
				if(isShow == 1){
					FloatMenuManager.getInstance().initMenu(dialogContext);
				}

				// loginResult was set by the thread before it posted code 1, so it is already
				// filled here.
				ControlCenter.getInstance().notifyLoginResult(ControlCenter.getInstance().getBaseInfo().loginResult);

				// 登录成功状态置为真
				Constants.IS_AUTOLOGIN = true;

				// 账号未绑定手机且未选择不再提示：提示绑定手机
				LoginInfo saved = ControlCenter.getInstance().getBaseInfo().login;
				// phone_num is written by the thread from the reply, so an empty value means the
				// account has no phone; saved is null when no login entry was picked.
				if (TextUtils.isEmpty(spUtil.getString("phone_num", "")) && saved != null && saved.tip) {
					ControlUI.getInstance().show(new NewBindingTipDialog(dialogContext));
				}

				//判断是否是大羊插点，是否开启验证
				if (ControlCenter.getInstance().getBaseInfo().loginVerified != 0) {
					LogUtil.e("需要开启");
					//如果未实名，则开启实名窗口
					if (ControlCenter.getInstance().getBaseInfo().loginResult.getIsVerified() == 0) {
						LogUtil.e("未实名");
						//获取实名url地址
						if(ControlCenter.getInstance().getBaseInfo().trueNameUrl == null || ControlCenter.getInstance().getBaseInfo().trueNameUrl.equals("")){
							LogUtil.e("网址为空");
						}else {
							LogUtil.e("开启实名窗口");
							ControlUI.getInstance().showDialog(dialogContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION);
						}
					} else {
						LogUtil.e("大羊插点,已实名，无需开启");
					}
				} else {
					LogUtil.e("大羊插点,不需要开启");
				}
				break;
			// Posted by the cancel listener.
			case 2:
				LogUtil.e("---------- 切换账号 ---------");
				Constants.IS_AUTOLOGIN = false;
				ControlUI.getInstance().showDialog(dialogContext, ControlUI.LOGIN_TYPE.LOGIN);
				Toast.makeText(dialogContext, "登录取消", Toast.LENGTH_LONG)
						.show();
				break;
			// The thread passes -20 through without filling BaseInfo or errorMessage.
			case -20:
				LogUtil.e("---------- switch -20 ---------");
				ControlUI.getInstance().showDialog(dialogContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION);
				break;
			// Covers 0 from a thrown request and any other server code.
			default:
				LogUtil.e("---------- login handler else ---------");
				// 登录失败，登录成功状态置为假
				Constants.IS_AUTOLOGIN = false;

				Toast.makeText(dialogContext, errorMessage,
						Toast.LENGTH_LONG).show();
				 ControlUI.getInstance().showDialog(dialogContext, ControlUI.LOGIN_TYPE.LOGIN);
				ControlCenter.getInstance().notifyResult(-2, errorMessage);
				break;
			}

		}
	};

	/**
	 * Inner (non-static) so it can write the dialog's errorMessage for the handler.
	 */
	public class LoginThread extends Thread {
		public Context context;
		public String account;
		public String password;

		public LoginThread(Context context, String account, String password) {
			this.account = account;
			this.password = password;
			this.context = context;
		}

		@Override
		public void run() {
			// 0 if the request or reading its reply throws, which routes the handler to its failure
			// branch.
			int resultType = 0;
			try {
				// An interrupt from the cancel listener during this wait throws
				// InterruptedException, which lands in the catch below.
				Thread.sleep(2000);
				String u = account;
				String p = password;

				LogUtil.e("login : " + u);

				HttpResultData result = ControlCenter.getInstance().getLoginService().login("", u, p, "1");

				LogUtil.e("login result : " + result.toString());

				// This code picks the handler branch: 1 success, -20 verification, anything else
				// failure.
				resultType = result.code;
				String msg = result.msg;

				switch (resultType) {
				case 1:
					//统计登录
					ThirdUtils.onEventLogin();
					BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
					baseInfo.gSessionId = result.data.getString("token");
					baseInfo.gUid = result.data.getString("user_id");
					LogUtil.d("zhanghao:" + LoadingLoginDialog.this.account);
					LoginResult loginResult = new LoginResult();
					loginResult.setUid(result.data.getString("user_id"));
					loginResult.setUser_type(result.data.getString("user_type"));
					loginResult.setUsername(account);
					loginResult.setToken(result.data.getString("token"));
					//是否实名认证以及是否成年
					loginResult.setIsVerified(result.data.getIntValue("is_verified"));
					// True only when is_verified is exactly 1.
					loginResult.setTrueName(result.data.getIntValue("is_verified") == 1);
					// An adult is any account whose returned age is 18 or more.
					loginResult.setAdult(result.data.getIntValue("age") >= 18);
					ControlCenter.getInstance().getBaseInfo().trueNameUrl = result.data.getString("url");
					LogUtil.d("phone_num:" + result.data.getString("phone"));
					//手机号码
					SPUtil spUtil = new SPUtil(context, "phoneList");
					// Read back by the handler to decide whether to prompt for phone binding.
					spUtil.putString("phone_num", result.data.getString("phone"));
					//加入余额
					spUtil.putFloat("balance", result.data.getFloat("balance"));
					// 获取登录列表显示状态加入登录信息
					loginResult.setIsShowfloat(spUtil.getInt(
							"isShowfloat", 0));

					// 如果当前登录账号并未绑定unionid则删除互通配置文件的该账号
					if (TextUtils.isEmpty(result.data.getString("unionid"))
							|| result.data.getString("unionid").equals("null")) {
						LogUtil.e("账号未绑定或者已解绑");
						WXFileUtils.deleteUser(context,
								result.data.getString("user_id"));
					}

					loginResult.setExtension(result.toString());

					// Must be set before the code is posted, because the handler's success branch
					// reads it.
					baseInfo.loginResult = loginResult;

					// When isCheck is set, the last entry of loginList becomes the current login,
					// which the handler's binding prompt checks for tip.
					if (baseInfo.isCheck) {
						LogUtil.d("isCheck==true");
						FileUtils.resetNewUseUser(context, account, password);
						if (!baseInfo.loginList.isEmpty()) {
							LoginInfo login = baseInfo.loginList
									.get(baseInfo.loginList
											.size() - 1);
							baseInfo.login = login;
						}
					} else {
						LogUtil.d("isCheck==false");
					}
					break;
				case -20:
					LogUtil.e("大羊插点5");
					break;
				default:
					errorMessage = msg;
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Also resets a success code, e.g. when a data field read in case 1 throws, so the
				// handler takes the failure branch.
				resultType = 0;
				errorMessage = "登录取消";
			}

			// If the login was cancelled or another one started since, or the handler has been
			// cleared, the result is never delivered and no dialog change happens.
			if (loginThread == this && ControlUI.getHandler() != null) {
				ControlUI.getHandler().sendEmptyMessage(resultType);
			}
		}
	};

	/**
	 * Closes the dialog on any button, whichever one was clicked.
	 */
	public static class DismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

}
