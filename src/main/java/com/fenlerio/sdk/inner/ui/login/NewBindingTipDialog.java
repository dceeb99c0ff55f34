/*
 * Shows a prompt that offers to bind a mobile number, with three buttons that each close the
 * current dialog first. Go-bind then opens the bind-mobile dialog, and ignore does nothing more.
 * No-hint calls setTip on the current login if there is one, then saves the stored login list to
 * shared preferences.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

public class NewBindingTipDialog extends LoginBase implements View.OnClickListener{
	public Button goBindButton;//前往绑定按钮
	public Button ignoreButton;//忽略按钮
	public Button noHintButton;//不再提示按钮

	public NewBindingTipDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(MYXRes.layout.myx_go_bind_mobile);
		goBindButton = (Button)findViewById(MYXRes.id.btn_go_bind_mobile);
		ignoreButton = (Button)findViewById(MYXRes.id.btn_lgnore);
		noHintButton = (Button)findViewById(MYXRes.id.btn_no_hint);
		goBindButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
		noHintButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Closing runs before the branch, so every button leaves this dialog whichever path
		// follows.
		ControlUI.getInstance().closeDialog();
		// The base info is used only by the no-hint branch.
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		if (v == goBindButton) {// 去绑定   跳转到绑定
			ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.BINDMOBILE);
		}else if (v == ignoreButton) {// 忽略 不跳转到绑定
			 
		}else if (v == noHintButton) {// 不再提示
			LoginInfo login = baseInfo.login;
			// With no current login, setTip is skipped, but the login list is still saved.
			if (login != null) {
				login.setTip(); 
			}
			// Saving after setTip writes out the login list after any change setTip makes.
			CommonFunctionUtils.setLoginListToSharePreferences(context, baseInfo.loginList);
		}
	}
	
	@Override
	public LinearLayout createLayout(Context context) {
		LayoutInflater lf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout)lf.inflate(MYXRes.layout.myx_go_bind_mobile, null);
	}

}
