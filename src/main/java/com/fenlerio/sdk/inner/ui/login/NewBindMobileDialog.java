/*
 * Runs a dialog that binds a mobile number to an account using the account, password, mobile
 * number and an SMS verification code. The code request and the bind submission each make their
 * network call on a new worker thread. Results come back as messages to the handler, which shows
 * toasts, closes the dialog after a successful bind, and drives the resend countdown. After a
 * successful code request, a Timer posts one tick per second. The handler counts down from 120,
 * keeps the code view disabled, and restores it at zero.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;

import java.util.Timer;
import java.util.TimerTask;

public class NewBindMobileDialog extends LoginBase implements View.OnClickListener{
	public EditText userEdit;
	public EditText passwordEdit;
	public Button commitButton;
	public TextView codeView;
	public EditText codeEdit;
	public EditText mobileEdit;
	public ImageView closeImage;
	public Timer countdownTimer;
	/**
	 * Seconds left before another code can be requested; the handler resets it to 120 when it
	 * reaches zero.
	 */
	public int countdown = 120;//默认120秒倒数
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == 10001) {
        		Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG).show();
        	}else if (msg.what == 10002) {// 绑定成功以后 窗口消失
        		Toast.makeText(context, "绑定成功!", Toast.LENGTH_LONG).show();
				ControlUI.getInstance().closeDialog();
			}else if (msg.what == 1) {//倒数
				// The first tick fires with no delay, so the view shows 119s straight after a
				// successful request and 0 after 120 ticks.
				countdown--;
				codeView.setText(countdown + "s");
				codeView.setEnabled(false);
				if (countdown == 0) { 
					codeView.setEnabled(true); 
					codeView.setText("获取验证码");
					// The counter is reset before the timer is cancelled so that the next
					// successful request counts again from 120.
					countdown = 120;
					if (countdownTimer != null) { 
						countdownTimer.cancel(); 
						countdownTimer = null; 
					} 
				}
			}
        };
	};
	
	public NewBindMobileDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(MYXRes.layout.myx_bind_mobile);
		commitButton = (Button)findViewById(MYXRes.id.btn_commit_bind);
		codeView = (TextView)findViewById(MYXRes.id.tv_get_code);
		codeEdit = (EditText)findViewById(MYXRes.id.edt_code);
		mobileEdit = (EditText)findViewById(MYXRes.id.edt_mobile);
		closeImage = (ImageView)findViewById(MYXRes.id.iv_close);
		userEdit = (EditText)findViewById(MYXRes.id.edt_user);
		passwordEdit = (EditText)findViewById(MYXRes.id.edt_psw);
		codeView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		// The back key cannot dismiss the dialog; the close image swaps it for the login dialog
		// instead.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {//点击绑定
			submitBind();
		}else if (v == codeView) {//获取验证码
			requestVerifyCode();
		}else if (v == closeImage) {//关闭
			ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN);
		}
	}

	//请求验证码
	public final void requestVerifyCode() {
		// Validation and its toast run on the clicking thread; only the sendSms call moves to the
		// worker thread.
		if (checkMobile()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpResultData reusltData = ControlCenter.getInstance().getLoginService().sendSms(mobileEdit.getText().toString(), "1");
					// A result code of 1 is success; any other code shows the server's msg.
					if (reusltData.code == 1) {
						startCountdown();
					}else {
						showMessage(reusltData.msg);
					}
				}
			}).start();
		}
	}
	
	//开始倒数
	public final synchronized void startCountdown() {
		// Cancelling the old timer keeps repeated requests from running two timers, which would
		// take two seconds off per second.
		if (countdownTimer != null) countdownTimer.cancel();
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 0L, 1000L);
	}

	//绑定提交
	public final void submitBind() {
		final String account = userEdit.getText().toString().trim();
		final String psw = passwordEdit.getText().toString().trim();
		// Account and password are trimmed and checked here, before the mobile number and code are
		// checked by checkBindInput.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
			Toast.makeText(context, "账号和密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
        final String phoneNum = mobileEdit.getText().toString().trim();//电话号码
        final String phoneCode = codeEdit.getText().toString().trim();//验证码
        if (checkBindInput()) {
        	new Thread(new Runnable() {
				@Override
				public void run() {
					HttpResultData result = ControlCenter.getInstance().getLoginService().bindMobile(account,psw,phoneNum,phoneCode);
					if (result.code == 1) {// 绑定成功以后 窗口消失
						// Stops the countdown so that no more ticks reach the handler after the
						// dialog closes.
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null; 
						}
						Message msg = new Message();
						msg.what = 10002;
						handler.sendMessage(msg);
					}else {
						showMessage(result.msg);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Lets worker threads show a toast by passing the text through the handler as message 10001.
	 */
	public final void showMessage(String obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = 10001;
		handler.sendMessage(msg);
	}
	
	//检查手机号码
	public final boolean checkMobile() {
		// The number must be exactly 11 characters, so both 10 and 12 fail.
		if (TextUtils.isEmpty(mobileEdit.getText().toString())||
				mobileEdit.getText().toString().length() !=11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	//检测绑定输入
	public final boolean checkBindInput() {
		if (TextUtils.isEmpty(mobileEdit.getText().toString())||
				mobileEdit.getText().toString().length() !=11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
			return false;
		}
		if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			Toast.makeText(context, "验证码不能为空!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public LinearLayout createLayout(Context context) {
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout)lf.inflate(MYXRes.layout.myx_bind_mobile, null);
	}

}
