/*
 * Shows a dialog that binds a phone number to the logged-in account, or, when the login result's
 * user type is "4", only a cancelable notice that a number is already bound. Clicks on the code
 * link and the commit button validate the form on the UI thread, then run the SMS request or the
 * bind request on a new background thread. Those threads never touch views. They post messages to
 * the shared handler, which shows toasts, closes the dialog through ControlUI on success, and
 * drives the 120-second resend countdown that a Timer ticks once a second.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.fenlerio.sdk.inner.utils.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBindMobileDialog  extends LoginBase implements View.OnClickListener{
	public Button commitButton;
	public TextView getCodeText;
	public ImageView closeImage;
	public EditText codeEdit, mobileEdit,userEdit,pswEdit;

	// 目前只有120s
	public int countdown = 120;
	public Timer timer;

	/**
	 * Message codes: 10001 shows msg.obj as a toast, 10002 reports success and closes the dialog,
	 * and 1 is one countdown tick. A no-argument Handler binds to the looper of the thread that
	 * constructs the dialog, so view updates from worker and timer threads all run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10001) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			} else if (msg.what == 10002) {
				Toast.makeText(context, "绑定成功!", Toast.LENGTH_LONG).show();
				ControlUI.getInstance().closeDialog();
			} else if (msg.what == 1) {
				// The counter drops before it is shown, so the first tick (sent with zero delay)
				// shows "119s". After 120 ticks it reaches 0, the link is re-enabled, the counter
				// goes back to 120 and the timer is stopped.
				countdown--;
				getCodeText.setText(countdown + "s");
				getCodeText.setEnabled(false);
				if (countdown == 0) {
					getCodeText.setEnabled(true);
					getCodeText.setText("获取验证码");
					countdown = 120;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 用户类型为4时只显示已绑定的提示
		if(ControlCenter.getInstance().getBaseInfo().loginResult.getUser_type().equals("4")){
			LinearLayout ll_null=new LinearLayout(context);
			ll_null.setBackgroundResource(MYXRes.drawable.myx_bg2);
			ll_null.setGravity(Gravity.CENTER);
			// LayoutParams sizes are raw pixels, so the notice box is 200 by 200 px whatever the
			// screen density.
			LinearLayout.LayoutParams llp_null=new LinearLayout.LayoutParams(200, 200);
			ll_null.setLayoutParams(llp_null);
			ll_null.setPadding(0, 10, 0, 0);
			TextView text_msg=new TextView(context);
			LinearLayout.LayoutParams llp_txt=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			text_msg.setLayoutParams(llp_txt);
			text_msg.setGravity(Gravity.CENTER);
			text_msg.setText("您已经绑定了手机号码 ");
			text_msg.setTextSize(18);
			ll_null.addView(text_msg);
			setContentView(ll_null);
			setCancelable(true);
		}else{
			setContentView(MYXRes.layout.myx_bind_mobile);
			commitButton = (Button) findViewById(MYXRes.id.btn_commit_bind);
			getCodeText = (TextView) findViewById(MYXRes.id.tv_get_code);
			codeEdit = (EditText) findViewById(MYXRes.id.edt_code);
			mobileEdit = (EditText) findViewById(MYXRes.id.edt_mobile);
			closeImage = (ImageView) findViewById(MYXRes.id.iv_close);
			userEdit = (EditText) findViewById(MYXRes.id.edt_user);
			pswEdit = (EditText) findViewById(MYXRes.id.edt_psw);
			// Pre-fills the account from the stored login result; the field stays editable.
			if(ControlCenter.getInstance().getBaseInfo().loginResult.getUsername()!=null){
				userEdit.setText(ControlCenter.getInstance().getBaseInfo().loginResult.getUsername());
			}
			getCodeText.setOnClickListener(this);
			commitButton.setOnClickListener(this);
			closeImage.setOnClickListener(this);
			// The back key does not dismiss the form; the close icon or a successful bind closes
			// it.
			setCancelable(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {
			commitBind();
		} else if (v == getCodeText) {
			requestVerifyCode();
		} else if (v == closeImage) {
			ControlUI.getInstance().closeDialog();
		}
	}

	public final void requestVerifyCode() {
		if (checkMobile()) {
			// sendSms is a blocking network call, so it runs off the UI thread. The countdown
			// starts only when the server answers code 1; otherwise the server message is shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpResultData reusltData = ControlCenter.getInstance().getLoginService()
							.sendSms(mobileEdit.getText().toString(), "1");
					if (reusltData.code == 1) {
						startCountdown();
					} else {
						showToast(reusltData.msg);
					}

				}
			}).start();
		}
	}

	// 计时器
	public final synchronized void startCountdown() {
		// Cancelling the running timer first stops a second request from adding another ticker
		// that would count down twice a second. The counter itself is not reset here, only by the
		// handler at 0.
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}

		}, 0, 1000);
	}

	// 绑定手机
	public final void commitBind() {
		final String account = userEdit.getText().toString().trim();
		final String psw = pswEdit.getText().toString().trim();
		// Account and password are trimmed and checked before the phone checks, so an empty
		// account gets its own message first.
		if(TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)){
			Toast.makeText(context, "账号和密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		final String phoneNum = mobileEdit.getText().toString().trim();
		final String phoneCode = codeEdit.getText().toString().trim();
		// checkInputs reads the untrimmed phone text, so " 13800000000" with a leading space
		// counts as 12 characters and is rejected. The trimmed phoneNum is what gets sent.
		if (!checkInputs()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpResultData result = ControlCenter.getInstance().getLoginService().bindMobile(account,psw,phoneNum,phoneCode);
				if (result.code == 1) {
					// On success, the number is stored under "phone_num" in the "phoneList" store.
					// The timer is stopped before the success message, so no more ticks reach the
					// closing dialog.
					SPUtil spUtil = new SPUtil(context, "phoneList");
					spUtil.putString("phone_num",phoneNum);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Message msg = new Message();
					msg.what = 10002;
					handler.sendMessage(msg);
				} else {
					showToast(result.msg);
				}
			}
		}).start();
	}

	/**
	 * A toast needs a looper thread, so worker threads wrap the text in a 10001 message for the
	 * handler.
	 */
	public final void showToast(String obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = 10001;
		handler.sendMessage(msg);
	}

	/**
	 * Only exactly 11 characters of raw text pass; 10 or 12 characters both fail with the same
	 * message.
	 */
	public final boolean checkMobile() {
		if (TextUtils.isEmpty(mobileEdit.getText().toString())
				|| mobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Applies the same 11-character phone rule as checkMobile and also requires a non-empty code;
	 * both checks read untrimmed text.
	 */
	public final boolean checkInputs() {
		if (TextUtils.isEmpty(mobileEdit.getText().toString())
				|| mobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
			return false;
		}
		if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			Toast.makeText(context, "验证码不能为空!", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Inflates the bind layout with no parent and casts its root, so that layout's root must be a
	 * LinearLayout.
	 */
	@Override
	public LinearLayout createLayout(Context context) {
		LayoutInflater lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) lf.inflate(MYXRes.layout.myx_bind_mobile, null);
	}

	public FloatBindMobileDialog(Context context) {
		super(context);
	}

}
