package com.fenlerio.sdkall.entity;

/**
 * 向服务器校验登录时的参数，args 为 JSON 文本
 */
public class Args {

	/**
	 * One string of JSON text, not a parsed object.
	 */
	public String args;
}
