/*
 * Keeps one lazily created shared object that carries a private key and a UDID string for other
 * code to set and read.
 */
package com.fenlerio.sdk.inner.context;

import java.security.PrivateKey;

public class ApplicationContext {
    public static ApplicationContext instance;
    public PrivateKey privateKey;
    public String UDID;


    public static ApplicationContext shareContext() {
        if (instance == null) instance = new ApplicationContext();
        return instance;
    }


}
