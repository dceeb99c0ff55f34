/*
 * Receives outcomes reported by a third-party SDK as success and failure pairs for init, login,
 * logout, pay, exit and share. Every failure except share carries a message and a code.
 */
package com.fenlerio.sdkall.listener;

import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.Session;

/**
 * 第三方sdk的回调函数，用于回调第三sdk的结果给各个游相关业务代码
 *
 */
public interface OnThirdSdkListener {
	
	public void onInitSucces();
	public void onInitFail(String msg,int code);
	
	/**
	 * A plain login success carries a CallbackInfo, while a login through the third party's own
	 * platform brings a Session and an LSPlatform.
	 */
	public void onLoginSuccess(CallbackInfo cInfo);
	public void onLoginFail(String msg, int code);
	
	//第三方自己有渠道的登录返回接口
	public void  onSelfPlatformLoginSuccess(Session session,LSPlatform lsPlatform);
	
	public void onLogoutSuccess();
	public void onLogoutFail(String msg, int code);
	
	public void onPaySuccess(String orderId);
	public void onPayFail(String msg, int code);
	
	public void onExitSuccess() ;
	public void onExitFail(String msg, int code);
	
	public void onShareSuccess();
	public void onShareFail();

	
}
