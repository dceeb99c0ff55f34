package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.web.NewAgreementDialog;

/**
 * 账号登录界面
 */
public class NewLoginDialog extends LoginBase implements View.OnClickListener {

    public EditText accountEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public TextView forgetView;
    public Button quickRegButton;
    public TextView agreementView;

    public NewLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MYXRes.layout.myx_login);

        accountEdit = (EditText) findViewById(MYXRes.id.edt_user);
        passwordEdit = (EditText) findViewById(MYXRes.id.edt_psw);
        loginButton = (Button) findViewById(MYXRes.id.btn_login);
        forgetView = (TextView) findViewById(MYXRes.id.tv_forget);
        quickRegButton = (Button) findViewById(MYXRes.id.iv_quick);
        agreementView = (TextView) findViewById(MYXRes.id.tv_agreement);

        loginButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        quickRegButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(mContext, "账号或密码都不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                ControlUI.getInstance().login(account, password);
            }
        } else if (v == forgetView) {
            // 忘记密码
            ControlUI.getInstance().showDialog(mContext, ControlUI.LOGIN_TYPE.FORGET);
        } else if (v == quickRegButton) {
            // 快速注册
            ControlUI.getInstance().showDialog(mContext, ControlUI.LOGIN_TYPE.REG);
        } else if (v == agreementView) {
            // 隐私政策 (its close opens the login screen again)
            ControlUI.getInstance().show(new NewAgreementDialog(mContext, null));
        }
    }

    @Override
    public LinearLayout createLayout(Context context) {
        LayoutInflater lf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (LinearLayout) lf.inflate(
                MYXRes.layout.myx_login, null);
    }
}
