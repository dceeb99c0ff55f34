/*
 * Shows a quick-registration dialog that fills in an account and password, checks them on submit,
 * saves a picture of the dialog to external storage, and then passes the credentials to ControlUI
 * to register. onCreate binds the views and then calls fillAccountFields, which takes its values
 * from the shared BaseInfo or makes random ones. Every click writes the typed account back to
 * baseInfo.regName before acting on which view was clicked. The other buttons open other dialogs
 * through ControlUI.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.Constants;
import com.fenlerio.sdk.inner.utils.StringHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 快速注册账号界面
 */
public class NewRegDialog extends LoginBase implements View.OnClickListener {

	public ImageView backView;
	public Button quickLoginButton;
	public Button hasAccountButton;
	public Button closeButton;
	public EditText accountEdit;
	public EditText passwordEdit;
	/**
	 * Shared object from ControlCenter; regName is read here when filling the fields and written
	 * on each click.
	 */
	public BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
	public String account = "";
	public String password = "";

	public NewRegDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MYXRes.layout.myx_quick_regist);

		backView = (ImageView) findViewById(MYXRes.id.iv_back);
		closeButton = (Button) findViewById(MYXRes.id.iv_close);
		hasAccountButton = (Button) findViewById(MYXRes.id.iv_has_acc);
		quickLoginButton = (Button) findViewById(MYXRes.id.btn_quick_login);
		accountEdit = (EditText) findViewById(MYXRes.id.edt_user);
		passwordEdit = (EditText) findViewById(MYXRes.id.edt_psw);

		backView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		hasAccountButton.setOnClickListener(this);
		quickLoginButton.setOnClickListener(this);

		// 填充账号和密码
		fillAccountFields();

		setCancelable(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	/**
	 * Uses the stored name and password only when both are non-empty; otherwise both are replaced
	 * by random values. It must run after the EditTexts are looked up, since it writes into them.
	 */
	public final void fillAccountFields() {

		account = baseInfo.regName;
		password = baseInfo.regPassword;
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			account = CommonFunctionUtils.getRandomAccount();
			password = CommonFunctionUtils.getRandomPassword();
			LogUtil.e("account-->>" + account);
		}

		accountEdit.setText(account);
		passwordEdit.setText(password);
	}

	/**
	 * 布局方式产生器
	 */
	@Override
	public LinearLayout createLayout(Context context) {
		// Inflates the same layout as onCreate, as a separate view tree that is not attached to
		// this dialog.
		LayoutInflater lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) lf.inflate(
				MYXRes.layout.myx_quick_regist, null);
	}

	@Override
	public void onClick(View v) {

		// Values are trimmed, so " abcd " counts as the 4-character account "abcd".
		String userName = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		// Runs before the view is checked, so even a back-button click updates the stored name.
		baseInfo.regName = userName;
		if (v == backView) {
			// 返回按钮不做处理

		} else if (v == closeButton) {
			// 跳转到手机注册页面
			ControlUI.getInstance().showDialog(mContext, ControlUI.LOGIN_TYPE.REG_PHONE);

		} else if (v == quickLoginButton) {
			// A null result means every check passed.
			String msg = validateInput(userName, password);
			if (msg != null) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			} else {
				// The picture is taken before register is called.
				saveScreenshot(); // 保存截图
				ControlUI.getInstance().register(userName, password);
			}

		} else if (v == hasAccountButton) {
			ControlUI.getInstance().showDialog(mContext, ControlUI.LOGIN_TYPE.LOGIN);

		}
	}

	/**
	 * Checks run in order and the first failure's message is returned. For example, "abc"/"123456"
	 * fails the 4-character account rule, while "abcd"/"abcd12" passes the length and equality
	 * checks.
	 */
	public final String validateInput(String userName, String password) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			return "账号或密码都不能为空！";
		} else if (userName.length() < 4) {
			return "账号不能低于4位字符";
		} else if (password.length() < 6) {
			return "密码不能低于6位字符";
		} else if (password.equals(userName)) {
			return "账号和密码不能一样！";
		}
		// Any exception from the StringHelper checks is turned into a generic input-error message.
		try {
			// 验证账号是否包含汉字
			if (StringHelper.hasChinese(userName)) {
				return "账号密码中不能包含中文";
			} else if (StringHelper.hasSpace(userName)
					|| StringHelper.hasSpace(password)) {
				return "账号或密码中不能包含空格";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "账号密码输入错误";
		}
		return null;
	}

	/**
	 * 保存截图
	 */
	public final void saveScreenshot() {
		// The decor view's drawing cache gives a bitmap of the whole dialog window; if it is null,
		// nothing is saved.
		View dView = getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		if (bmp != null) {
			try {
				// 获取内置SD卡路径
				String sdCardPath = Environment.getExternalStorageDirectory()
						.getPath();
				// 图片文件路径
				String dir = sdCardPath + "/Pictures/6kw";
				// The file name is the current time in milliseconds, giving a path such as
				// <sdcard>/Pictures/6kw/<millis>.png.
				String filePath = dir + File.separator
						+ System.currentTimeMillis() + ".png";
				// The path is recorded before the file is written, so it is set even if writing
				// later fails.
				Constants.SCREEN_SHOT_FILE = filePath;
				File file = new File(dir);
				if (!file.exists()) {
					file.mkdirs();
				}
				File picFile = new File(filePath);
				FileOutputStream os = new FileOutputStream(picFile);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
				// The media-scanner broadcast makes the new PNG show up in the device gallery.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(picFile);
				intent.setData(uri);
				mContext.sendBroadcast(intent);
				Toast.makeText(mContext, "账号和密码已保存到图库", Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
			}
		}
	}
}
