/*
 * Password-reset dialog where the user enters account, phone, new password and SMS code, asks the
 * login service for a code on one background thread and submits the reset on another. Worker
 * threads never touch views directly; they post numbered messages to the shared handler, which
 * runs the per-second countdown (1), the success path (2), the failure toast built from
 * errorMessage (3) and the server-message toast (10001). The countdown state (secondsLeft,
 * countdownTimer) is shared by the timer thread, the request threads and the handler. onCreate
 * resumes a countdown begun less than 120 seconds earlier, using uiState.lastCodeTime. On success
 * the new credentials go to FileUtils.resetUser and the saved login list, and the login dialog is
 * shown again.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.annotation.SuppressLint;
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

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.loading.LoadingBase;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.FileUtils;
import com.fenlerio.sdk.inner.utils.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码重置
 */
public class NewForgetDialog extends LoginBase implements View.OnClickListener {

    public TextView getCodeView;
    public EditText userInput;
    public EditText passwordInput;
    public EditText phoneInput;
    public EditText codeInput;
    public Button resetButton;
    public ImageView backView;
    public Button closeButton;
    /**
     * Written by the reset worker thread just before it sends message 3, and read by the handler
     * when that message arrives to build the failure toast.
     */
    public String errorMessage;
    /**
     * Non-null while a reset request is in flight; onClick uses it to drop repeated reset taps and
     * showLoading uses it to avoid stacking a second spinner.
     */
    public Dialog loadingDialog;

    /**
     * 获取短信验证码 倒计时
     */
    public int secondsLeft = 120;
    /**
     * Posts message 1 every second and is null when no countdown runs; replaced by startCountdown
     * and startVerifyCodeTimer, and cancelled at zero, on success and on dismiss.
     */
    public Timer countdownTimer;
    public BaseInfo baseInfo;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Countdown tick: starting from 120, the first tick shows 119s; after 120 ticks the
            // count reaches 0, the button is re-enabled, the counter goes back to 120 and the
            // timer is stopped so the count cannot go negative.
            if (msg.what == 1) {
                secondsLeft--;
                getCodeView.setText(secondsLeft + "s");
                getCodeView.setEnabled(false);
                if (secondsLeft == 0) {
                    getCodeView.setEnabled(true);
                    getCodeView.setText("获取验证码");
                    secondsLeft = 120;
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            } else if (msg.what == 2) {
                // Skipped when ControlCenter returned no BaseInfo at construction time.
                if (baseInfo != null)
                    CommonFunctionUtils.update_loginList(context, baseInfo.loginList, userInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                Toast.makeText(context, "密码重置成功，请登录", Toast.LENGTH_SHORT).show();
                dismissLoading();
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // The countdown is stopped first so no further ticks update this dialog's views
                // after the login screen takes over.
                ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN);
            } else if (msg.what == 3) {
                dismissLoading();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 10001) {
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };


    public NewForgetDialog(Context context) {
        super(context);
        // Cached once; resetPassword writes regName and resetAcc into it and the handler reads
        // loginList from it.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MYXRes.layout.myx_reset);
        backView = (ImageView) findViewById(MYXRes.id.iv_back);
        closeButton = (Button) findViewById(MYXRes.id.iv_close);
        resetButton = (Button) findViewById(MYXRes.id.iv_reset);
        getCodeView = (TextView) findViewById(MYXRes.id.tv_get_code);
        userInput = (EditText) findViewById(MYXRes.id.edt_user);
        phoneInput = (EditText) findViewById(MYXRes.id.edt_phone);
        passwordInput = (EditText) findViewById(MYXRes.id.edt_psw);
        codeInput = (EditText) findViewById(MYXRes.id.edt_code);

        getCodeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // With isStart true this never sends an SMS; it only resumes ticking if a code was sent
        // within the last 120 seconds.
        startVerifyCodeTimer(null, true);

        // The same preset value fills both the account and the phone field; the dismiss listener
        // clears it so it is not reused by a later dialog.
        if (!TextUtils.isEmpty(uiState.presetAccount)) {
            userInput.setText(uiState.presetAccount);
            phoneInput.setText(uiState.presetAccount);
        }

        // Not cancelable, so the back key and outside taps do not close it.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the timer so ticks no longer update the views of a dismissed dialog.
                if (countdownTimer != null)
                    countdownTimer.cancel();
                dismissLoading();
                uiState.presetAccount = "";
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps on the back icon are ignored.
        if (view == backView)
            return;
        if (view == closeButton) {
            ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN);
        } else if (view == getCodeView) {
            // The code request needs both account and phone filled, although only the phone is
            // sent.
            if (isInputEmpty()) {
                Toast.makeText(context, "输入不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            final String phoneNum = phoneInput.getText().toString().trim();
            String phoneError = validatePhone(phoneNum);
            if (phoneError != null) {
                Toast.makeText(context, phoneError, Toast.LENGTH_SHORT).show();
                return;
            }
            // The network call runs off the main thread; on success the phone is saved under
            // r_phone so resetPassword can require the same number, and startCountdown, which only
            // posts to the handler, is called from this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpResultData reusltData = ControlCenter.getInstance().getLoginService().sendSms(phoneNum, "1");
                    if (reusltData.code == 1) {
                        SPUtil spUtil = new SPUtil(context, "phoneList");
                        spUtil.putString("r_phone", phoneNum);
                        startCountdown();
                    } else {
                        Message msg = new Message();
                        msg.obj = reusltData.msg;
                        msg.what = 10001;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } else if (view == resetButton) {
            // A loading dialog that is still showing means a reset is already in flight.
            if (loadingDialog != null)
                return;
            resetPassword();
        }
    }

    /**
     * Cancelling any running timer first keeps only one timer ticking; two timers would make the
     * count drop two seconds per real second.
     */
    public final synchronized void startCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * 重置密码
     */
    public final void resetPassword() {
        // r_phone holds the last number for which an SMS code request succeeded.
        SPUtil spUtil = new SPUtil(context, "phoneList");
        String rPhone = spUtil.getString("r_phone", "");

        final String acc = userInput.getText().toString().trim();
        final String phone = phoneInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String auth = codeInput.getText().toString().trim();
        // The code field is not checked here; whatever it holds is sent to the server.
        if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(context, "输入不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects a new password identical to the account name.
        if (acc.equals(password)) {
            Toast.makeText(context, "账号和密码不能一样!", Toast.LENGTH_LONG).show();
            return;
        }
        // Refuses a reset for a number other than the one the code was requested for.
        if (!phone.equals(rPhone)) {
            Toast.makeText(context, "获取验证码的手机号码不匹配！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before the request, so they stay set even if the reset then fails.
        baseInfo.regName = acc;
        baseInfo.resetAcc = acc;
        showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread: result code 1 is success, any other code's msg
                    // becomes the toast through errorMessage and message 3, and any exception,
                    // including one from a null result, also ends in message 3.
                    HttpResultData result = ControlCenter.getInstance().getLoginService().
                            modifyPassword(acc, password, phone, auth);
                    LogUtil.d("重置密码:" + result.toString());
                    int errorcode = result.code;
                    String error_msg = result.msg;
                    switch (errorcode) {
                        case 1:
                            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                            baseInfo.resetPass = password;
                            FileUtils.resetUser(context, acc, password);
                            handler.sendEmptyMessage(2);
                            break;
                        default:
                            errorMessage = error_msg;
                            handler.sendEmptyMessage(3);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "重置密码出错!";
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }


    /**
     * With isStart true (from onCreate) it only resumes ticking if less than 120 s have passed
     * since uiState.lastCodeTime. With isStart false it sends a new SMS only when more than 120 s
     * have passed, stamping lastCodeTime first so a quick second call is refused. For example,
     * with the last code 30 s ago, the resume path ticks and the send path returns early. Ticking
     * always restarts from secondsLeft, not from the time actually left.
     */
    public final void startVerifyCodeTimer(final String phone, boolean isStart) {
        long current_time = System.currentTimeMillis();
        if (isStart) {
            if (current_time - uiState.lastCodeTime > 1000 * 120)
                return;
        } else {
            if (current_time - uiState.lastCodeTime <= 1000 * 120) {
                return;
            } else {
                uiState.lastCodeTime = current_time;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResultData result = ControlCenter.getInstance().getLoginService().
                                sendSms(phone, "1");
                        if (result.code != 1) {
                            Message msg = new Message();
                            msg.obj = result.msg;
                            msg.what = 10001;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        }

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);

    }

    /**
     * Returns null for a valid number, otherwise the error text to show; valid means 11 digits, a
     * leading 1 and a second digit from 2 to 9, so 15500000000 passes while a 12-digit number or a
     * leading 2 fails.
     */
    public final String validatePhone(String phoneNum) {
        String error = null;
        String telRegex = "[1][23456789]\\d{9}";
        if (TextUtils.isEmpty(phoneNum)) {
            error = "error：手机号为空！";
        } else {
            if (11 != phoneNum.length() | !phoneNum.matches(telRegex)) {
                error = "error: 手机号码格式错误!";
            }
        }
        return error;
    }


    /**
     * Only account and phone count here; password and code are not checked.
     */
    public final boolean isInputEmpty() {
        String acc = userInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        return (TextUtils.isEmpty(acc) || TextUtils.isEmpty(phone));
    }

    @Override
    public LinearLayout createLayout(Context context) {
        LayoutInflater lf = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (LinearLayout) lf.inflate(MYXRes.layout.myx_reset, null);
    }


    /**
     * Does nothing when no spinner is shown, so the handler and the dismiss listener can both call
     * it.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void showLoading() {
        if (loadingDialog != null)
            return;
        // The current phone text is passed to LoadingBase along with the status text.
        loadingDialog = new LoadingBase(context, phoneInput.getText().toString().trim(), "正在验证...", false);
        loadingDialog.show();
    }
}
