/*
 * Phone-number registration dialog: the user enters a phone number, a password and an SMS code.
 * The get-code view validates the number and requests an SMS on a worker thread; on success a
 * one-second timer drives a 120-second countdown on that view. The register button validates the
 * input, shows a loading dialog and calls registerWithAuth on a worker thread. Worker threads and
 * the timer report only by posting message codes to the handler, which updates the views, logs in
 * on success or offers a password reset. The views are looked up in onCreate, so it must run
 * before any click or handler message.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.fenlerio.sdk.inner.ui.loading.LoadingBase;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.ThirdUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机注册界面
 */
public class NewRegPhoneDialog extends LoginBase implements View.OnClickListener {

    public ImageView backButton;// 返回按钮

    public Button closeButton; // 关闭按钮

    public Button registButton;// 注册按钮

    public TextView getCodeView;

    public EditText phoneInput, passwordInput, codeInput;

    /**
     * Non-null means a registration is in flight: onClick and showLoading return early while it is
     * set, and only dismissLoading clears it.
     */
    public Dialog loadingDialog;

    /**
     * Written by the registration thread just before it posts message 3, then read by the handler
     * to pick the failure path.
     */
    public String regMessage;// 注册结果信息

    /**
     * Remaining seconds, decremented before each display, so the first tick shows 119s; the
     * handler resets it to 120 when it reaches 0.
     */
    public int countdown;// seconds

    /**
     * Null when no countdown runs; startCountdown replaces it and the handler cancels and clears
     * it.
     */
    public Timer countdownTimer;// 倒计时器

    public NewRegPhoneDialog(Context context) {
        super(context);
        // 控制台.
        ControlCenter cc = ControlCenter.getInstance();
        cc.getBaseInfo();
        countdown = 120;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MYXRes.layout.myx_regist);

        // 获取布局中各个控件句柄
        backButton = (ImageView) findViewById(MYXRes.id.iv_back);
        closeButton = (Button) findViewById(MYXRes.id.iv_close);
        registButton = (Button) findViewById(MYXRes.id.iv_regist);
        getCodeView = (TextView) findViewById(MYXRes.id.tv_get_code);
        phoneInput = (EditText) findViewById(MYXRes.id.edt_phone);
        passwordInput = (EditText) findViewById(MYXRes.id.edt_psw);
        codeInput = (EditText) findViewById(MYXRes.id.edt_code);

        // 监听操作
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // Back key and outside touches cannot dismiss the dialog; the close button returns to the
        // login screen instead.
        setCancelable(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            // 返回按钮不做处理

        } else if (v == closeButton) {
            // 返回登录界面
            ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN);

        } else if (v == registButton) {
            // 注册.
            if (loadingDialog != null) {
                // Ignores further taps while a registration request is pending.
                return;
            }
            submitRegistration();
        } else if (v == getCodeView) {

            // An empty number gets its own toast before validatePhone runs.
            if (isPhoneEmpty()) {
                Toast.makeText(context, "输入不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            final String phone = phoneInput.getText().toString().trim();
            String error = validatePhone(phone);
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } else {
                // The SMS request runs off the UI thread. On success startCountdown is called
                // directly from this worker; on failure the server message goes to the handler as
                // code 10001 to be toasted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResultData reusltData = ControlCenter.getInstance().getLoginService().sendSms(phone, "1");
                        if (reusltData.code == 1) {
                            startCountdown();
                        } else {
                            Message message = new Message();
                            message.obj = reusltData.msg;
                            message.what = 10001;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
            }
        }
    }

    public final boolean isPhoneEmpty() {
        final String phone = phoneInput.getText().toString().trim();
        return TextUtils.isEmpty(phone);
    }

    /**
     * Returns null when the number is valid, otherwise an error text. For example, "13812345678"
     * has 11 digits, starts with 1 and has 3 second, so it passes; "10812345678" fails because the
     * second digit must be 2 to 9.
     */
    public final String validatePhone(String num) {

        String telRegex = "[1][23456789]\\d{9}";

        if (TextUtils.isEmpty(num)) {
            return "error：手机号为空！";
        } else {

            if ((11 != num.length()) | !num.matches(telRegex)) {
                return "error: 手机号码格式错误!";
            }
        }

        return null;
    }

    /**
     * 手机注册界面
     */
    @Override
    public LinearLayout createLayout(Context context) {
        // Inflates the same registration layout with no parent view.
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (LinearLayout) lf.inflate(MYXRes.layout.myx_regist, null);
    }

    /**
     * 启动倒计时
     */
    public final synchronized void startCountdown() {
        // Cancels any running timer so a second successful SMS request does not add another
        // one-second tick.
        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = new Timer();
        // Zero delay and a 1000 ms period, so the first tick is posted at once; the timer thread
        // never touches views itself.
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);// 倒计时timer
            }
        }, 0, 1000);
    }

    @SuppressLint({ "NewApi", "HandlerLeak" })
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Codes: 2 is a countdown tick, 1 registration success, 10001 SMS failure, 3
            // registration failure.
            if (msg.what == 2) {
                countdown--;
                getCodeView.setText(countdown + "s");
                getCodeView.setEnabled(false);
                // At zero the view is re-enabled and relabelled, the count goes back to 120 and
                // the timer is stopped.
                if (countdown == 0) {
                    getCodeView.setEnabled(true);
                    getCodeView.setText("获取验证码");
                    countdown = 120;
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            } else if (msg.what == 1) {
                // 注册成功
                ThirdUtils.onEventPhoneRegister();
                dismissLoading();
                Toast.makeText(context, "手机注册成功", Toast.LENGTH_SHORT).show();
                String phone = phoneInput.getText().toString().trim();
                String psw = passwordInput.getText().toString().trim();
                // 销毁倒计时器.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                ControlUI ui = ControlUI.getInstance();
                // Logs in with the same trimmed phone and password that were just registered.
                ui.login(phone, psw);
            } else if (msg.what == 10001) {
                // 获取验证码失败提示.
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();

            } else if (msg.what == 3) {
                // 注册失败
                if ("手机号已被注册".equals(regMessage)) {
                    // The alert is built on ControlCenter's current context rather than this
                    // dialog's context field.
                    final Context context = ControlCenter.getInstance().getCurrentContext();
                    final AlertDialog isShowDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                    // Stores the phone number in shared uiState before the user can switch to the
                    // forgotten-password screen.
                    uiState.presetAccount = phoneInput.getText().toString().trim();
                    isShowDialog.setTitle("错误");
                    isShowDialog.setMessage("该手机号已经注册过,是否修改该手机账号密码？");
                    isShowDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "修改密码", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dismissLoading();
                            ControlUI ui = ControlUI.getInstance();
                            ui.showDialog(context, ControlUI.LOGIN_TYPE.FORGET);
                        }
                    });
                    isShowDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isShowDialog.dismiss();
                            dismissLoading();
                        }
                    });
                    isShowDialog.setCancelable(false);
                    isShowDialog.show();
                } else {
                    dismissLoading();
                    Toast.makeText(context, regMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };
    };

    /**
     * Safe to call repeatedly; clearing the field lets the register button submit again.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void submitRegistration() {
        final String phone = phoneInput.getText().toString().trim();
        final String auth = codeInput.getText().toString().trim();
        final String pass = passwordInput.getText().toString().trim();
        // The code is stored in the shared base info before validation, so it is set even when the
        // checks below reject the input.
        ControlCenter.getInstance().getBaseInfo().auth = auth;

        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(auth)) {
            Toast.makeText(context, "输入不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A password equal to the phone number is refused.
        if (phone.equals(pass)) {
            Toast.makeText(context, "密码不能和账号一样！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is set before the thread starts, so a second tap during the request
        // is already blocked.
        showLoading();
        // 开启注册.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The phone number is passed both as the first and the third argument.
                    HttpResultData result = ControlCenter.getInstance().getLoginService().registerWithAuth(phone, pass, phone, auth);
                    int status = result.code;
                    String msg = result.msg;

                    // A code of 1 means success; any other code carries the server message to the
                    // handler as a failure.
                    if (status == 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        regMessage = msg;
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    regMessage = "注册失败!";
                    handler.sendEmptyMessage(3);// 注册失败
                }

            }
        }).start();

    }

    /**
     * ui显示loading(使注册界面不可操作,防止多次点击).
     */
    public final void showLoading() {
        if (loadingDialog != null) {
            return;
        }
        // Built from the current phone text and a fixed registration title; the stored reference
        // is what marks a request as pending.
        loadingDialog = new LoadingBase(context, phoneInput.getText().toString().trim(), "手机注册...", false);
        loadingDialog.show();
    }
}
