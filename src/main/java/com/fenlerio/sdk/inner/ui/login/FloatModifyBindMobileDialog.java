/*
 * Moves an account's phone binding from an old number to a new one, given the account name, both
 * numbers and an SMS code. The code link checks both numbers, then a background thread requests an
 * SMS to the old number and, on success, starts a Timer whose once-a-second ticks the handler
 * turns into a 120-second countdown on the link. Commit validates fields on the UI thread and
 * sends the change on another background thread. On success it saves the new number locally and
 * posts a success message that closes the dialog through ControlUI. Worker threads report only
 * through handler messages.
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
import com.fenlerio.sdk.inner.utils.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机绑定，其实是换绑手机号码,用户名+旧手机号
 *
 */
public class FloatModifyBindMobileDialog extends LoginBase  implements View.OnClickListener {
	public Button commitButton;
	public ImageView closeImage;
	public TextView getCodeText;
	public EditText codeEdit, newMobileEdit,userEdit,oldMobileEdit;

	// 目前只有120s
	public int countdown = 120;
	public Timer timer;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 10001) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			} else if (msg.what == 10002) {
				Toast.makeText(context, "修改成功!", Toast.LENGTH_LONG).show();
				ControlUI.getInstance().closeDialog();
			} else if (msg.what == 1) {
				// The counter drops before display, so the immediate first tick shows "119s".
				// After 120 ticks it hits 0, the link is re-enabled, the counter returns to 120
				// and the timer is cancelled.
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

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MYXRes.layout.myx_modify_bind_mobile);
		commitButton = (Button) findViewById(MYXRes.id.btn_commit_bind);
		getCodeText = (TextView) findViewById(MYXRes.id.tv_get_code);
		codeEdit = (EditText) findViewById(MYXRes.id.edt_code);
		newMobileEdit = (EditText) findViewById(MYXRes.id.edt_new_mobile);
		closeImage = (ImageView) findViewById(MYXRes.id.iv_close);
		userEdit = (EditText) findViewById(MYXRes.id.edt_user);
		oldMobileEdit = (EditText) findViewById(MYXRes.id.edt_old_mobile);
		// Pre-fills the account from the stored login result, left editable.
		if(ControlCenter.getInstance().getBaseInfo().loginResult.getUsername()!=null){
			userEdit.setText(ControlCenter.getInstance().getBaseInfo().loginResult.getUsername());
		}
		getCodeText.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		// The back key does not dismiss this dialog; the close icon or a successful change closes
		// it.
		setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {
			commitModify();
		} else if (v ==  closeImage) {
			ControlUI.getInstance().closeDialog();
		} else if (v == getCodeText) {
			requestVerifyCode();
		}

		
	}

	/**
	 * Both numbers must be exactly 11 raw characters before a code is requested, even though the
	 * SMS goes only to the old number. For example, a valid old number with an empty new field
	 * fails on the second check.
	 */
	public final boolean checkMobile() {
		if (TextUtils.isEmpty(oldMobileEdit.getText()
				.toString())
				|| oldMobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(newMobileEdit.getText()
				.toString())
				|| newMobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	public final void requestVerifyCode() {
		if (checkMobile()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The code is sent to the old, currently bound number; the blocking call runs
					// on its own thread.
					HttpResultData reusltData = ControlCenter.getInstance().getLoginService()
							.sendSms(oldMobileEdit.getText().toString(), "1");
					if (reusltData.code == 1) {
						startCountdown();
					} else {
						// 请求服务器失败
						showToast(reusltData.msg);
					}

				}
			}).start();
		}
	}

	// 计时器
	public final synchronized void startCountdown() {
		// Cancelling the earlier timer keeps repeated requests from stacking tickers. The counter
		// is reset only by the handler when it reaches 0.
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}

		}, 0, 1000);
	}

	// 提交修改绑定手机
	public final void commitModify() {
		final String account = userEdit.getText().toString().trim();
		final String phoneCode = codeEdit.getText().toString()
				.trim();
		final String old_mobile = oldMobileEdit.getText().toString()
				.trim();
		final String new_mobile = newMobileEdit.getText().toString()
				.trim();
		// The order is empty fields, then equal numbers, then lengths. Equality uses trimmed
		// values, so " 13800000000" and "13800000000" count as the same number.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(new_mobile) || TextUtils.isEmpty(old_mobile)) {
			Toast.makeText(context, "账号和手机号不能为空!", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if(new_mobile.equals(old_mobile)){
			Toast.makeText(context, "新旧手机号不能一样!", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (!checkInputs()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All four trimmed values go to the server in one call.
				HttpResultData result = ControlCenter.getInstance().getLoginService().modifyMobileBind(account,old_mobile,new_mobile,phoneCode);
				if (result.code == 1) {
					// 用户请求修改绑定结果
					// 把修改的手机号保存到本地
					SPUtil spUtil = new SPUtil(context, "phoneList");
					// Keeps the new number under "phone_num" in the "phoneList" store.
					spUtil.putString("phone_num",new_mobile);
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
	 * Wraps text in a 10001 message so worker threads can show a toast on the handler's looper
	 * thread.
	 */
	public final void showToast(String obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = 10001;
		handler.sendMessage(msg);
	}

	/**
	 * Checks the new number first, then the old one; each must be exactly 11 untrimmed characters.
	 */
	public final boolean checkInputs() {
		if (TextUtils.isEmpty(newMobileEdit.getText()
				.toString())
				|| newMobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(oldMobileEdit.getText()
				.toString())
				|| oldMobileEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "手机号码不能低于11位!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	@Override
	public LinearLayout createLayout(Context context) {
		LayoutInflater lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) lf.inflate(MYXRes.layout.myx_bind_mobile, null);
	}

	public FloatModifyBindMobileDialog(Context context) {
		super(context);
	}

}
