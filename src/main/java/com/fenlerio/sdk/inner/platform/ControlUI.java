package com.fenlerio.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.ui.loading.LoadingLoginDialog;
import com.fenlerio.sdk.inner.ui.loading.LoadingRegDialog;
import com.fenlerio.sdk.inner.ui.login.FloatBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.FloatModifyBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.NewBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.NewForgetDialog;
import com.fenlerio.sdk.inner.ui.login.NewGuestLoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewLoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegPhoneDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.web.IdVerificationDialog;
import com.fenlerio.sdk.inner.ui.web.PayDialog;
import com.fenlerio.sdk.inner.utils.FileUtils;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the channel SDK's screens. Only one of them is on screen at a time: opening one closes
 * the last.
 */
public class ControlUI {

    public enum LOGIN_TYPE {
        LOGIN, GUEST_LOGIN, REG, REG_PHONE, FORGET, BINDMOBILE, ID_VERIFICATION
    }

    public enum WEB_TYPE {
        PAY, ID_VERIFICATION, FLOAT_ID_VERIFICATION, GIFT, MODIFY_BIND, GAME_SERVER, USER
    }

    public static ControlUI instance;
    /**
     * The handler the running loading dialog's thread posts its result to; null when none runs.
     */
    public static Handler handler;

    /**
     * The dialog on screen, or null.
     */
    public Dialog dialog;

    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    public static void setHandler(Handler pHandler) {
        handler = pHandler;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Fills BaseInfo, then asks the server off the main thread whether the float menu is on. On
     * the main thread again it stores that answer, marks the SDK initialized and tells the
     * listener; a failed request is reported as onResult(-1).
     */
    public void init(final BaseInfo baseInfo, final Context ctx, String appId, String appKey) {
        baseInfo.gAppId = appId;
        baseInfo.gAppKey = appKey;
        baseInfo.UUID = Utils.getAndroidId(ctx);
        baseInfo.gIMSI = Utils.getIMEI(ctx);
        baseInfo.gChannnel = Utils.getNOXMeTaData(ctx, "channel_id");
        List<LoginInfo> saved = FileUtils.getTxtFileInfo(ctx);
        if (saved != null) {
            baseInfo.loginList = new ArrayList<LoginInfo>(saved);
            if (!saved.isEmpty()) {
                baseInfo.login = saved.get(saved.size() - 1);
            }
        }
        uiState.orientation = ctx.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData result = ControlCenter.getInstance().getLoginService().checkFloatState();
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter center = ControlCenter.getInstance();
                        if (result == null || result.code != 1) {
                            String msg = result == null || result.msg == null ? "初始化失败" : result.msg;
                            LogUtil.e("init failed: " + msg);
                            center.notifyResult(-1, msg);
                            return;
                        }
                        int isFloat = result.data == null ? 0 : result.data.getIntValue("is_float");
                        new SPUtil(ctx, "phoneList").putInt("isShowfloat", isFloat);
                        uiState.status = 0;
                        center.setInitialized();
                        center.notifyInit();
                    }
                });
            }
        }).start();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Puts the dialog on screen in place of the last one.
     */
    public void show(Dialog pDialog) {
        closeDialog();
        dialog = pDialog;
        dialog.show();
    }

    public void showDialog(Context ctx, LOGIN_TYPE type) {
        switch (type) {
            case LOGIN:
                show(new NewLoginDialog(ctx));
                break;
            case GUEST_LOGIN:
                show(new NewGuestLoginDialog(ctx));
                break;
            case REG:
                show(new NewRegDialog(ctx));
                break;
            case REG_PHONE:
                show(new NewRegPhoneDialog(ctx));
                break;
            case FORGET:
                show(new NewForgetDialog(ctx));
                break;
            case BINDMOBILE:
                show(new NewBindMobileDialog(ctx));
                break;
            case ID_VERIFICATION:
                show(new IdVerificationDialog(ctx));
                break;
        }
    }

    /**
     * Opens a web-type screen over the current activity. The code names no page and no address
     * for GIFT, USER and GAME_SERVER, so those open nothing.
     */
    public void openWeb(WEB_TYPE type) {
        Context ctx = ControlCenter.getInstance().getCurrentContext();
        switch (type) {
            case PAY:
                show(new PayDialog(ctx));
                break;
            case MODIFY_BIND:
                String phone = new SPUtil(ctx, "phoneList").getString("phone_num", "");
                if (TextUtils.isEmpty(phone)) {
                    show(new FloatBindMobileDialog(ctx));
                } else {
                    show(new FloatModifyBindMobileDialog(ctx));
                }
                break;
            case ID_VERIFICATION:
            case FLOAT_ID_VERIFICATION:
                show(new IdVerificationDialog(ctx));
                break;
            default:
                LogUtil.e("no page for " + type);
                break;
        }
    }

    public void login(String account, String password) {
        show(new LoadingLoginDialog(ControlCenter.getInstance().getCurrentContext(), account, password));
    }

    public void register(String account, String password) {
        show(new LoadingRegDialog(ControlCenter.getInstance().getCurrentContext(), account, password));
    }

    /**
     * Registration gives no session: the new account is saved and logged in with.
     */
    public void showRegSuccess(String account, String password) {
        FileUtils.resetNewUseUser(ControlCenter.getInstance().getCurrentContext(), account, password);
        login(account, password);
    }

    /**
     * Called by the pay page, from any thread: closes it on the main thread and reports code 0
     * as paid with the order's id, any other code as a pay failure.
     */
    public void onPayResult(final int code) {
        ControlCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
                ControlCenter center = ControlCenter.getInstance();
                if (code == 0) {
                    center.notifyPayResult(center.getBaseInfo().payParam.getOrderId());
                } else {
                    center.notifyResult(-3, "支付未完成(" + code + ")");
                }
            }
        });
    }
}
