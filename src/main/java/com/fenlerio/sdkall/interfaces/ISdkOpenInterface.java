/*
 * Declares the same game-facing operations, response hooks and lifecycle forwards as
 * ISdkInterface, and adds two string getters, getChannelId and getChannelName.
 */
package com.fenlerio.sdkall.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;

public interface ISdkOpenInterface {
	/**
	 * 登录
	 */
	public void login();
	
	
	/**
	 * 注销
	 */
	public void logout();
	
	
	/**
	 * 发送角色数据
	 */
	public void sdkRoleInfo(RoleInfos roleInfos);
	
	/**
	 * 分享
	 */
	public void share(String imgPath);
	
	/**
	 * 切换账号
	 */
	public void sdkSwitchUser();

	/**
	 * 发起支付
	 */
	public void pay(LSPayInfo lsPayInfo);	
	
	/**
	 * 退出
	 */
	public void sdkExit();
	
	/**
 	 *SDK 销毁
	 */
	public void sdkDestroy();
	
	/**
	 *  初始化
	 */
	public void init(SdkInitInfo initInfo, SDKListener listener);
	
	/**
	 * 获取当前游戏的appid
	 */
	public String getGameAppId();
	
	/**
	 * 打开防沉迷
	 */
	public void showElp();
	
	/**
	 * 关闭防沉迷
	 */
	public void hideElp();
	
	/**
	 * 打开个人中心
	 */
	public void showUserCenter();
	
	/**
	 * 打开客服中心
	 */
	public void cs();
	/**
	 * 获渠道Id
	 */
	public String getChannelId();

	//=========================响应回调方法================================================================

	public void loadData(int type, Response beansResponse);
	/**
	 * A code 1 Response from JsonCallBack arrives at loadData with its request type; any other
	 * code arrives at loadEmptyData.
	 */
	public void loadEmptyData(int type, Response baseResponse);

	/**
	 * JsonCallBack2 routes the same way into these 2 variants, and so does JsonCallBack when it
	 * has no response class.
	 */
	public void loadData2(int type, Response beansResponse);
	public void loadEmptyData2(int type, Response baseResponse);
	
	public void setcurrentmCtx(Activity activity);
	
	//==================第三方的生命周期==========================================================================
	public void onCreate(Bundle savedInstanceState);
	/**
	 * Each lifecycle forward takes the Activity involved, except onCreate, onBackPressed and
	 * onRequestPermissionsResult.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) ;
	public void onStart(Activity activity);
	public void onRestart(Activity activity);
	public void onResume(Activity activity) ;
	public void onPause(Activity activity) ;
	public void onStop(Activity activity) ;
	public void onNewIntent(Activity activity,Intent intent);
	public void onBackPressed();
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	/**
	 * Neither this nor getChannelId exists in ISdkInterface, so code typed against that interface
	 * cannot reach them.
	 */
	public String getChannelName();
}
