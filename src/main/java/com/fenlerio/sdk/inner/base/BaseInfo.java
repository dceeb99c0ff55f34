package com.fenlerio.sdk.inner.base;

import java.util.ArrayList;

/**
 * The channel SDK's shared state: the app's id and key, the device, the saved accounts, the
 * current session and the last order. ControlUI.init fills the first part; login fills the rest.
 */
public class BaseInfo {
    public String gAppId;
    public String gAppKey;
    public String gChannnel;
    public String UUID;
    public String gIMSI;
    /**
     * The login token; empty or null while nobody is logged in.
     */
    public String gSessionId;
    public String gUid;

    /**
     * Settings from the SDK server's init reply: 1 = guest login, not 0 = real name after login,
     * 1 = real name and adult before pay.
     */
    public int isGuest;
    public int loginVerified;
    public int payVerified;

    /**
     * When set, a successful login saves the account as the newest one and makes it current.
     */
    public boolean isCheck = true;
    public LoginInfo login;
    public ArrayList<LoginInfo> loginList = new ArrayList<LoginInfo>();
    public LoginResult loginResult;
    public PayParam payParam;
    /**
     * The real-name verification page the login reply names.
     */
    public String trueNameUrl;

    /**
     * What the registration screens keep between tries: the typed account and password, the
     * account and password of a reset, and the phone code.
     */
    public String regName;
    public String regPassword;
    public String resetAcc;
    public String resetPass;
    public String auth;
}
