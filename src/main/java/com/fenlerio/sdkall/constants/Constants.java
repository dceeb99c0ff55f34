/*
 * Holds SDK-wide message texts and a lazily created singleton that carries the log flag.
 * getInstance builds the instance on the first call. setDebug also rewrites Api.SERVER_URL.
 * destory clears the static reference, so the next getInstance returns a fresh object with LogFlag
 * false.
 */
package com.fenlerio.sdkall.constants;

import com.fenlerio.sdkall.request.Api;

public class Constants {

    //sdk版本号
    public static final String SDK_VERSION = "1.1.0";
    //静态单例模式
    public static Constants instance;
    //log输出
    public boolean LogFlag;
    /**
     * 提示信息内容
     */
    public static final String TEXT_LOADING_INIT_BEGIN = "初始化...";
    public static final String TEXT_LOADING_TOKEN_CHECKING = "验证中...";
    public static final String TEXT_LOADING_PAY_BEGIN = "加载中...";
    public static final String TEXT_LOADING_LOGIN_BEGIN = "登录中...";
    
    //错误信息内容
    public static final String ERROR_MSG_NO_LOGIN = "该用户尚未登录";
    public static final String ERROR_MSG_NO_THIS_INTERFACE = "该接口没有实现";
    
    //安卓ID与IMEI码 帮助内容
    public static final String IMEI_HELP = "/imei_text";
    public static final String AndID_HELP = "/andid_text";
    
    public static final String IMSI_FILE = "/myx/data/code/DQ.DAT";
    
    //单例获取类对象
    public static Constants getInstance() {
        // Not synchronized: the object is created on any call that finds the static field null.
        if (instance == null)
            instance = new Constants();
        return instance;
    }

    public void setDebug(boolean result) {
        // This runs whatever the flag value, so any call replaces the base URL that later pay
        // requests build on.
        Api.SERVER_URL = "http://sdk-server.example/";
        this.LogFlag = result;
    }

    public boolean isLogFlag() {
        return LogFlag;
    }

    /**
     * 单例设置为null
     */
    public void destory() {
        instance = null;
    }
}
