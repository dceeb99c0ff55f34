/*
 * Runnable that calls the login service's resetPassword and reports back to a NewForgetDialog.
 * Code 1 stores the new password in BaseInfo.resetPass and posts message 2. Any other code, or an
 * exception, sets the dialog's errorMessage and posts message 3. All fields must be set before
 * run, and it should run on a worker thread because the dialog's handler carries the result to the
 * UI.
 */
package com.fenlerio.sdk.inner.ui.login;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;

public class ResetPasswordTask implements Runnable {

    public String account;
    public String password;
    public String phone;
    /**
     * errorMessage is written before message 3 is sent because the handler reads it when the
     * message arrives.
     */
    public NewForgetDialog dialog;

    @Override
    public void run() {
        try {
            HttpResultData result = ControlCenter.getInstance().getLoginService().
                    resetPassword(account, password, phone, "");
            LogUtil.d("重置密码:" + result.toString());
            int errorcode = result.code;
            String error_msg = result.msg;
            switch (errorcode) {
                case 1:
                    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                    baseInfo.resetPass = password;
                    dialog.handler.sendEmptyMessage(2);
                    break;
                default:
                    dialog.errorMessage = error_msg;
                    dialog.handler.sendEmptyMessage(3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.errorMessage = "重置密码出错!";
            dialog.handler.sendEmptyMessage(3);
        }
    }
}
