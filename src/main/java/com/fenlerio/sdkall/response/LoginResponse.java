/*
 * Adds a CallbackInfo payload to the code and msg inherited from Response.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.CallbackInfo;

/**
 * 
 * 登录校验 返回的数据model
 * 
 */
public class LoginResponse extends Response {

	/**
	 * Stays null until set.
	 */
	public CallbackInfo data;

	public CallbackInfo getData() {
		return data;
	}

	public void setData(CallbackInfo data) {
		this.data = data;
	}

}
