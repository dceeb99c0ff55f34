/*
 * Initialization settings: a Context and a debug flag that starts false, both public and also
 * exposed through getters and setters.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;

/**
 * @Description : 初始化信息
 */
public class SdkInitInfo {
	public boolean debug = false;

	public Context mCtx;

	public SdkInitInfo() {
	}

	public Context getCtx() {
		return mCtx;
	}

	public void setCtx(Context mCtx) {
		this.mCtx = mCtx;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
}
