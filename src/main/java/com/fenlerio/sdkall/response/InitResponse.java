/*
 * A Response subtype carrying the LSPlatform returned by initialization.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.LSPlatform;

/**
 * 
 * 初始化 返回的数据model
 * 
 */
public class InitResponse extends Response {

	public LSPlatform data;

	public LSPlatform getData() {
		return data;
	}

	public void setData(LSPlatform data) {
		this.data = data;
	}

	/**
	 * Prints only the payload, so data must be set before this is called.
	 */
	@Override
	public String toString() {
		return data.toString();
	}

}
