package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

import com.fenlerio.sdk.inner.utils.ThirdUtils;

/**
 * The application: at its start it hands itself to the third-party analytics.
 */
public class AppMain extends Application {

    @Override
    public void onCreate() {
        // super.onCreate runs first, so the application is set up before the analytics receive it.
        super.onCreate();
        initApp(this);
    }

    public void initApp(Application mApp) {
        ThirdUtils.initApp(mApp, mApp.getApplicationContext());
    }
}
