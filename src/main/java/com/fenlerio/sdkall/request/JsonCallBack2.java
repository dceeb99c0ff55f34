/*
 * Matches JsonCallBack step for step, except that every outcome, failures included, ends in
 * LSSdkManager's loadData2 or loadEmptyData2. onSuccess extracts the JSON object from the reply
 * text. doForResult parses it into responseClass or plain Response, sends code 1 to loadData2 and
 * other codes to loadEmptyData2, and turns an unparseable body into a failure with code -1.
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

/**
 * 说明：与JsonCallBack功能差不多，结果统一回调到loadData2/loadEmptyData2
 */

@SuppressLint("HandlerLeak")
public class JsonCallBack2<T> extends AjaxCallBack<T> {
	/**
	 * Final fields with constant initializers are constant expressions, which is what allows them
	 * as case labels in doForResult.
	 */
	public final int SUCCESS = 1;
	public final int ERROR = -1;
	public Class<?> responseClass;
	public Activity activity;
	public int type;
	public String key;
	public JsonCallBack2() {
		super();
	}

	/**
	 * Each constructor casts the context to Activity, so a non-Activity context throws
	 * ClassCastException. type stays 0 unless the three-argument constructor sets it.
	 */
	public JsonCallBack2(Context context) {
		super();
		activity = (Activity)context;
	}

	public JsonCallBack2(Context context,Class<?> beans) {
		super();
		this.responseClass = beans;
		this.activity = (Activity)context;
	}

	
	public JsonCallBack2(Context context,Class<?> beans,int type) {
		super();
		this.responseClass = beans;
		this.type = type;
		this.activity = (Activity)context;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		LogUtil.log("-------onSuccess---->t:"+t.toString());
		doForResult(SUCCESS, dealWithString(t),null);	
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
			// Keeps the first '{' through the last '}' inclusive, so cb({"code":1}); becomes
			// {"code":1}. Text lacking either brace is returned as is.
			result = info.substring(info.indexOf("{"), info.lastIndexOf("}")+1);
			result=TextUtil.string2Json(result);
		}else{
			result = info;
		}
		return result;
	}

	public void doForResult(int status,String content,String strMsg) {
		LogUtil.log("-------doForResult--------"+status);
		// With no Activity, the result is dropped and neither success nor failure is reported.
		if (activity == null) {
			return;
		}
		
		switch (status) {
		case SUCCESS:
			LogUtil.log("-------doForResult----3----");
			String ss = String.valueOf(System.currentTimeMillis());
			if (responseClass != null) {
				LogUtil.log("-------doForResult----4----"+content);
				Response response =  (Response) JsonUtil.read2Object(content,responseClass);
				// Parses into responseClass when it is set; an unreadable body gives null and a failure.
				if(response != null && response.getCode() == 1){
					LogUtil.log("-------doForResult----5----");
				}
				if (response != null) {
					if (response.getCode() == 1) {
						try {
							// Exceptions from loadData2 are caught here, but the loadEmptyData2
							// calls are not wrapped, so their exceptions reach the caller.
							LSSdkManager.getInstace().loadData2(type, response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String msg = response.getMsg();
						if (msg == null || "".equals(msg)) {
						} 
						LSSdkManager.getInstace().loadEmptyData2(type, response);
					}
				} else {
					// The unparsed content becomes the failure message, ending in loadEmptyData2
					// with code -1.
					doForResult(ERROR, null, content);
				}
			} else {
				// Both branches route alike and differ only in the class the content is parsed
				// into.
				LogUtil.log("-------doForResult----6----");
				Response response = JsonUtil.read2Object(content, Response.class);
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
		// Any status other than SUCCESS arrives here, ERROR included.
		default:
			LogUtil.log("-------doForResult----2----");
			if (activity != null) {
				// A failure reports code -1 with the failure text strMsg.
				Response response = new Response();
				if(response.getCode() != 1){
					response.setCode(-1);
					response.setMsg(strMsg);
					LSSdkManager.getInstace().loadEmptyData2(type, response);
				}
			}
			break;
		}
	}
	
}
