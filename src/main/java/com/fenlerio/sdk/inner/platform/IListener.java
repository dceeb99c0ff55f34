package com.fenlerio.sdk.inner.platform;

import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.RegResult;

/**
 * What ControlCenter tells its listener. onResult carries the failures: -1 init, -2 login,
 * -3 pay, -4 logout, -5 pay result.
 */
public interface IListener {
    void onResult(int code, String msg);

    void onInit();

    void onRegResult(RegResult regResult);

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void exit(int code);

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();
}
