/*
 * Thin abstract facade in which every method forwards to the ControlCenter singleton. Lifecycle
 * and account calls (init, listener, login, logout, pay, login-state check, resume, float menu)
 * pass straight through. The three setters write flags into the shared BaseInfo that ControlCenter
 * reads later: isGuest picks the login dialog type and payVerified gates the real-name checks
 * before payment. init must come first, because ControlCenter's login and pay stop with an error
 * result until it reports itself initialized.
 */
package com.fenlerio.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;

import com.fenlerio.sdk.MYXChannelListener;

/**
 * 对外接口，全部转交给ControlCenter处理
 */
public abstract class Commplatform {

    /**
     * Goes through ControlCenter's main-looper handler, so the action is queued for later even
     * when called from the UI thread.
     */
    public void runOnUiThread(Runnable pAction) {
        ControlCenter.getInstance().runOnMainThread(pAction);
    }


    /**
     * 初始化sdk
     */
    public void init(Context pActivity, String appId, String appKey) {
        ControlCenter.getInstance().init(pActivity, appId, appKey);
    }

    /**
     * 添加监听器
     */
    public void setChannelListener(MYXChannelListener pListener) {
        ControlCenter.getInstance().addListener(pListener);
    }

    /**
     * 调起登陆界面
     */
    public void login() {
        ControlCenter.getInstance().login();
    }

    /**
     * 登出
     */
    public void logout() {
        ControlCenter.getInstance().logout();
    }

    /**
     * 支付
     *
     * @param goodsName  物品名称
     * @param goodsId    物品id
     * @param cpOrder    贵方订单号
     * @param extend     透传信息
     */
    public void pay(String price, String serverName, String serverId,
                    String roleName, String roleID, String roleLevel,
                    String goodsName, String goodsId, String cpOrder, String extend) {
        ControlCenter.getInstance().pay(price, serverName, serverId, roleName, roleID,
                roleLevel, goodsName, goodsId, cpOrder, extend);
    }

    public void checkLoginState(Activity act) {
        ControlCenter.getInstance().checkLoginState(act);
    }

    public void onActivityResumed(Activity act) {
        ControlCenter.getInstance().onActivityResumed(act);
    }

    public void dismissFloatMenu() {
        ControlCenter.getInstance().dismissFloatMenu();
    }

    /**
     * Only the value 1 makes ControlCenter.login open the guest login dialog; any other value
     * opens the normal one.
     */
    public void setGuest(int isGuest) {
        ControlCenter.getInstance().getBaseInfo().isGuest = isGuest;
    }

    public void setLoginVerified(int loginVerified) {
        ControlCenter.getInstance().getBaseInfo().loginVerified = loginVerified;
    }

    public void setPayVerified(int payVerified) {
        ControlCenter.getInstance().getBaseInfo().payVerified = payVerified;
    }
}
