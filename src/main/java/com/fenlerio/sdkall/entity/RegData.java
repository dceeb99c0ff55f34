/*
 * Carries one user id in a public field with its accessors.
 */
package com.fenlerio.sdkall.entity;

/**
 * 注册成功的用户数据
 */
public class RegData {

	public String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
