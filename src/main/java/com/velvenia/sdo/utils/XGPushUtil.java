/*
 * Thin static wrappers over the push library's XGPushManager and XGPushConfig. Each one takes
 * UnityPlayer.currentActivity as its Context, so Unity script can call it without passing one.
 * Register and BindAccount request registration and log the device token or the error code.
 * UnbindAccount re-registers with empty callbacks, and Unregister drops the registration. The
 * other methods start the push service, manage tags, toggle debug output, read the token, and set
 * the access id and key.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.unity3d.player.UnityPlayer;

public class XGPushUtil {

	// 注册推送
	public static void Register(){  
		Context context = UnityPlayer.currentActivity;
		XGPushManager.registerPush(context, new XGIOperateCallback() {  
		    @Override  
		    public void onSuccess(Object data, int flag) {  
		        // On success, data carries the device token; it only goes to the log and is not
		        // returned to the caller.
		        Log.d("TPush", "注册成功，设备token为：" + data);  
		    }  
		    @Override  
		    public void onFail(Object data, int errCode, String msg) {   
		        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);  
		    }  
		});  
	}
	
	// 启动服务
	public static void StartService(){
		Context context = UnityPlayer.currentActivity;
		Intent service = new Intent(context, XGPushService.class);
		// Starts the library's XGPushService by explicit class, with the current activity as the
		// Context.
		context.startService(service);
	}
	
	// 绑定账户
	public static void BindAccount(String account){  
		Context context = UnityPlayer.currentActivity;
		// Registers the device and links it to the given account in one call; the callbacks log
		// the same messages as Register.
		XGPushManager.registerPush(context, account, new XGIOperateCallback() {  
		    @Override  
		    public void onSuccess(Object data, int flag) {  
		        Log.d("TPush", "注册成功，设备token为：" + data);  
		    }  
		    @Override  
		    public void onFail(Object data, int errCode, String msg) {   
		        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);  
		    }  
		});  
	}
	
	// 解绑账户，以"*"作为账户注册
	public static void UnbindAccount(){
		Context context = UnityPlayer.currentActivity;
		// Both callbacks are empty, so neither success nor failure of the unbind is reported.
		XGPushManager.registerPush(context, "*", new XGIOperateCallback() {  
		    @Override  
		    public void onSuccess(Object data, int flag) {  
		    }  
		    @Override  
		    public void onFail(Object data, int errCode, String msg) {  
		    }  
		});  
	} 
	
	// 注销注册
	public static void Unregister(){
		Context context = UnityPlayer.currentActivity;
		XGPushManager.unregisterPush(context);  
	}
	
	// 设置标签
	public static void setTag(String tagName){
		Context context = UnityPlayer.currentActivity;
		// The wrapper returns nothing, so the caller gets no result for tag changes.
		XGPushManager.setTag(context, tagName);
	}
	
	// 删除标签
	public static void deleteTag(String tagName){
		Context context = UnityPlayer.currentActivity;
		XGPushManager.deleteTag(context, tagName);
	}
	
	// Debug开关
	public static void EnableDebug(boolean flag){
		Context context = UnityPlayer.currentActivity;
		XGPushConfig.enableDebug(context, flag);
	}
	
	// 获取token信息
	public static String getToken(){
		Context context = UnityPlayer.currentActivity;
		// Returned directly, unlike the token delivered asynchronously to the registration
		// callbacks.
		return XGPushConfig.getToken(context);
	}
	
	// 设置信鸽 AccessId
	public static void setAccessId(long clientId){
		Context context = UnityPlayer.currentActivity;
		// The id is passed straight to XGPushConfig, with no check in this wrapper.
		XGPushConfig.setAccessId(context, clientId);
	}
	
	// 设置信鸽 AccessKey
	public static void setAccessKey(String clientKey){
		Context context = UnityPlayer.currentActivity;
		XGPushConfig.setAccessKey(context, clientKey);
	}
	
}
