/*
 * Turns an HTTP reply into a Response and forwards it to LSSdkManager with the request type.
 * onSuccess cuts the JSON object out of the reply text with dealWithString, and doForResult parses
 * it. Code 1 goes to loadData, any other code goes to loadEmptyData, and an unparseable body is
 * sent back through doForResult as a failure. Without a response class, the reply is parsed as
 * plain Response and routed to loadData2 and loadEmptyData2, yet failures still go to
 * loadEmptyData.
 */
package com.fenlerio.sdkall.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import cn.shumaguo.net.http.AjaxCallBack;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.JsonUtil;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.TextUtil;

@SuppressLint("HandlerLeak")
public class JsonCallBack<T> extends AjaxCallBack<T> {
	/**
	 * Final fields with constant initializers are constant expressions, which lets doForResult use
	 * them as case labels.
	 */
	public final int SUCCESS = 1;
	public final int ERROR = -1;
	public Class<?> responseClass;
	public Activity activity;
	public int type;
	public String key;
	
	
	public JsonCallBack() {
		super();
	}

	/**
	 * Every constructor casts the context to Activity, so a non-Activity context throws
	 * ClassCastException. type stays 0 unless the three-argument constructor sets it.
	 */
	public JsonCallBack(Context context) {
		super();
		activity = (Activity)context;
	}

	public JsonCallBack(Context context,Class<?> beans) {
		super();
		this.responseClass = beans;
		this.activity = (Activity)context;
	}
	
	public JsonCallBack(Context context,Class<?> beans,int type) {
		super();
		this.responseClass = beans;
		this.type = type;
		this.activity = (Activity)context;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		LogUtil.log("-------onSuccess--->t:"+t.toString());
		String s = dealWithString(t);
		doForResult(SUCCESS, s,null);	
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LogUtil.log("-------onFailure--------");
		doForResult(ERROR, null, strMsg);
	}


	@SuppressWarnings("unchecked")
	private String dealWithString(T t){
		String result = "";
		String info = t.toString();
		if(info!=null && info.contains("{") && info.contains("}")){
			// Keeps the first '{' through the last '}' inclusive, so a reply of cb({"code":1});
			// becomes {"code":1}. Text without both braces passes through unchanged.
			result = info.substring(info.indexOf("{"), info.lastIndexOf("}")+1);
			result=TextUtil.string2Json(result);
		}else{
			result = info;
		}
		return result;
	}

	public void doForResult(int status,String content,String strMsg) {
		LogUtil.log("-------doForResult----1----msg:"+strMsg);
		// Without an Activity nothing is reported at all, not even a failure.
		if (activity == null) {
			return;
		}
		switch (status) {
		case SUCCESS:
			LogUtil.log("-------doForResult----3----");
			if (responseClass != null) {
				LogUtil.log("-------doForResult----4----"+content);
				Response response =  (Response) JsonUtil.read2Object(content,responseClass);
				if(response != null && response.getCode() == 1){
					LogUtil.log("-------doForResult----5----");
				}
				if (response != null) {
					if (response.getCode() == 1) {
						try {
							LogUtil.log("========= 经过回调的地方 ==========");
							// Exceptions from loadData are caught and printed, but those from
							// loadEmptyData below reach the caller.
							LSSdkManager.getInstace().loadData(type, response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String msg = response.getMsg();
						if (msg == null || "".equals(msg)) {
						} 
						LSSdkManager.getInstace().loadEmptyData(type, response);
					}
				} else {
					// The raw content becomes the failure message, so this recursive call ends in
					// loadEmptyData with code -1.
					doForResult(ERROR, null, content);
				}
			} else {
				LogUtil.log("-------doForResult----6----");
				Response response = JsonUtil.read2Object(content, Response.class);
				// A null parse result, meaning unreadable JSON, is reported as a failure.
				if(response != null && response.getCode() == 1){
					LogUtil.log("-------doForResult----7----");
				}
				LogUtil.log("-------doForResult----8----");
				if (response != null) {
					if (response.getCode() == 1) {
						try {
							LSSdkManager.getInstace().loadData2(type, response);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String msg = response.getMsg();
						if (msg == null || "".equals(msg)) {};
						LSSdkManager.getInstace().loadEmptyData2(type, response);
					}
				} else {
					doForResult(ERROR, null, content);
				}
			}
			break;
		// Any status other than SUCCESS lands here, not only ERROR.
		default:
			LogUtil.log("-------doForResult----2----");
			if (activity != null) {
				Response response = new Response();
				// A new Response is assumed not to have code 1, so this branch always runs. The
				// message is the failure text strMsg.
				if(response.getCode() != 1){
					response.setCode(-1);
					response.setMsg(strMsg);
					LSSdkManager.getInstace().loadEmptyData(type, response);
				}
			}
			break;
		}
	}
	
}
