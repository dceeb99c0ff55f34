/*
 * Application entry point built on AppMain. It keeps one lazily created shared instance and adds a
 * log line after the base class initialization.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

import com.fenlerio.sdkall.utils.LogUtil;

/**
 * 应用初始化入口
 */
public class RequestInctence extends AppMain {
    public RequestInctence() {

    }

    public static RequestInctence instance;

    public static RequestInctence getInstance() {
        LogUtil.log("------- RequestInctence getInstance -------");
        // Created on the first call and reused afterwards; the constructor does nothing of its
        // own.
        if (instance == null) {
            instance = new RequestInctence();
        }
        return instance;
    }

    @Override
    public void initApp(Application mApp) {
        super.initApp(mApp);
        LogUtil.log("=======>>RequestInctence initApp()");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
