package com.fenlerio.sdkall.listener;

/**
 * @description 回调函数，主要是内部方法进行回调应用中接口使用
 *
 */
public interface SDKListener {
	
	/**
	 * 初始化回调函数
	 */
	public void onInit(int status);
	
	/**
	 * 登录回调函数
	 */
	public void onLogin(Object obj, int status);
	
	/**
	 * 注销回调函数
	 */
	public void onLogout(int status);
	
	/**
	 * 支付回调
	 */
	public void onPay(int status);
	
	/**退出回调*/
	public void onExit(int status);
	
	/**分享回调*/
	public void onShare(int status);
	
}
