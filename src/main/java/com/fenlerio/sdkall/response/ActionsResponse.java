/*
 * Holds a UserInfos value in args, readable directly or through the getter and setter.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.UserInfos;

public class ActionsResponse {

	public UserInfos args;
	public UserInfos getArgs() {
		return args;
	}
	public void setArgs(UserInfos args) {
		this.args = args;
	}

	
}
