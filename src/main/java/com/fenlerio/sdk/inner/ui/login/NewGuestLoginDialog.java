/*
 * Invisible guest-login dialog: on creation it loads saved credentials through FileUtils and takes
 * the last entry of that list as the current login. 100 ms later it either logs in with that entry
 * through ControlUI or, when there is none, registers a newly generated random account. The layout
 * is an empty vertical LinearLayout, so nothing shows while this runs. Before login only minimum
 * lengths are checked, and registration skips that check.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.FileUtils;

import java.util.ArrayList;

/**
 * 登陆对话框
 */
public class NewGuestLoginDialog extends BaseDialog {

    public BaseInfo baseInfo;
    /**
     * Hold the credentials for the delayed login or register call; generateRandomAccount
     * overwrites them.
     */
    public String account = null;
    public String password = null;


    public NewGuestLoginDialog(Context context) {
        super(TYPE.GUEST_LOGIN, context, false);
        LogUtil.e("---------- NewGuestLoginDialog 1 -----------");
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(createLayout(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        baseInfo = ControlCenter.getInstance().getBaseInfo();
        // The last saved entry is taken as the most recent login; a null or empty list leaves
        // baseInfo.login unchanged.
        baseInfo.loginList = (ArrayList<LoginInfo>) FileUtils.getTxtFileInfo(context);
        if (baseInfo.loginList != null && baseInfo.loginList.size() > 0)
            baseInfo.login = baseInfo.loginList.get(baseInfo.loginList.size() - 1);

        if (baseInfo.login != null) {
            account = baseInfo.login.getU();
            password = baseInfo.login.getP();
            // Posting with a 100 ms delay lets onCreate return before the login or register call
            // runs on the creating thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(account, password);
                }
            }, 100);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    generateRandomAccount();
                }
            }, 100);
        }
    }

    /**
     * An empty container, so the dialog shows no content.
     */
    public final LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }


    /**
     * 账号密码的规则
     */
    public boolean validateCredentials(String account, String password) {
        // Only minimum lengths are enforced: "abc" fails with 3 characters and "abcd" passes; the
        // upper limit and allowed characters named in the message are not checked.
        if (account == null || account.length() < 4) {
            Toast.makeText(context, "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password == null || password.length() < 4) {
            Toast.makeText(context, "密码应至少为4个字符，区分大小写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    public final void login(String account, String password) {
        if (validateCredentials(account, password)) {
            ControlUI.getInstance().login(account, password);
        }
    }


    /**
     * 生成随机的账号/密码
     */
    public final void generateRandomAccount() {
        // Generated credentials go straight to register without passing validateCredentials.
        account = CommonFunctionUtils.getRandomAccount();
        password = CommonFunctionUtils.getRandomPassword();
        LogUtil.e("account-->>" + account);

        ControlUI.getInstance().register(account, password);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
