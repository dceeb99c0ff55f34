/*
 * Provides one shared instance of this Commplatform subclass, created on first request.
 */
package com.fenlerio.sdk;

import com.fenlerio.sdk.inner.platform.Commplatform;

/**
 * 通道SDK的单例入口。
 */
public class MYXChannelSDK extends Commplatform {

    /**
     * Public and writable, so callers can also replace or clear it.
     */
    public static MYXChannelSDK instance = null;
    public static MYXChannelSDK getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new MYXChannelSDK();
        }
        return instance;
    }
}
