/*
 * Shows a registration loading dialog while a background thread registers the account, then reacts
 * to the server's code. The constructor picks regType "0" for a guest session and "1" otherwise.
 * onCreate registers the handler with ControlUI and starts a RegThread. That thread calls
 * LoginService.register, and on code 1 clears the session and reports a RegResult. It waits
 * through ensureMinimumDisplay and then posts the code. The handler unregisters itself, then
 * either shows the success screen or saves the credentials and reopens the registration dialog.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.service.LoginService;
import com.fenlerio.sdk.inner.utils.Constants;
import com.fenlerio.sdk.inner.utils.ThirdUtils;

import java.io.File;

public class LoadingRegDialog extends LoadingBase {
    public Context dialogContext;
    public String account;
    public String password;
    /**
     * Set from the reply's msg for every code, including success; stays unchanged if the request
     * throws first.
     */
    public String errorMessage;
    public String regType;

    public LoadingRegDialog(Context context, String account, String password) {
        super(context, account, "正在注册...", false);
        this.dialogContext = context;
        this.account = account;
        this.password = password;
        // Chosen once at construction, from isGuest at that moment.
        if (ControlCenter.getInstance().getBaseInfo().isGuest == 1) {
            regType = "0";
        } else {
            regType = "1";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the thread starts, because the thread posts only while a handler is
        // registered.
        ControlUI.setHandler(handler);
        startRegistration(dialogContext, account, password);
    }

    public void startRegistration(Context context, String account, String password) {
        RegThread tRegistration = new RegThread(context, account, password);
        tRegistration.start();
    }

    public Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            // Unregistering first means any later post from a registration thread is dropped by
            // its null check.
            ControlUI.setHandler(null);
            LogUtil.e("reg:msg.what--->>" + msg.what);
            switch (msg.what) {
                case 1:
                    ControlUI.getInstance().showRegSuccess(account, password);
                    break;
                // No break: after the toast, -12 continues into the default branch.
                case -12://账号已存在
                    Toast.makeText(dialogContext, "账号已存在", Toast.LENGTH_SHORT).show();
                default:
                    deleteScreenshotFile();
                    // Saves the entered credentials on BaseInfo and on the current login, if any,
                    // before the registration dialog is reopened.
                    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                    baseInfo.regName = account;
                    baseInfo.regPassword = password;
                    LoginInfo login = baseInfo.login;
                    if (null != login) {
                        login.setU(account);
                        login.setP(password);
                    }
                    ControlUI.getInstance().showDialog(dialogContext, ControlUI.LOGIN_TYPE.REG);
                    // Reports -2 with the reply's msg, which may be null if the request threw.
                    ControlCenter.getInstance().notifyResult(-2, errorMessage);
                    break;
            }
        }
    };

    public class RegThread extends Thread {
        public String account;
        public String password;

        public RegThread(Context context, String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public void run() {
            // Stays 0 if the request throws, which sends the handler to its default branch.
            int type = 0;

            try {
                LogUtil.e("reg : " + account + "," + regType);
                LoginService loginService = new LoginService();
                HttpResultData resultData = loginService.register(account, password, regType);
                LogUtil.d("reg result:" + resultData.toString());
                type = resultData.code;
                errorMessage = resultData.msg;
                switch (type) {
                    case 1:
                        //统计注册
                        ThirdUtils.onEventRegister();
                        // On success the session id is cleared; the new token is carried only in
                        // the RegResult.
                        ControlCenter.getInstance().getBaseInfo().gSessionId = null;
                        RegResult regResult = new RegResult();

                        regResult.setToken(resultData.data.getString("token"));
                        regResult.setUserName(resultData.data.getString("user_name"));
                        regResult.setUserId(resultData.data.getString("user_id"));

                        ControlCenter.getInstance().notifyRegResult(regResult);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs whether the request succeeded or threw, always before the code is posted.
            ensureMinimumDisplay();

            if (ControlUI.getHandler() != null) {
                ControlUI.getHandler().sendEmptyMessage(type);
            }
        }
    }

    /**
     * 删除截图文件
     */
    public final void deleteScreenshotFile() {
        File imgFile = new File(Constants.SCREEN_SHOT_FILE);
        // Only a regular file at that path is removed; a directory there is left alone and the
        // delete result is ignored.
        if (imgFile.exists() && imgFile.isFile()) {
            imgFile.delete();
        }
    }

}
