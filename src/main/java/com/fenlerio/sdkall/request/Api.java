/*
 * Sends the SDK's signed JSON requests to the server. Each public request method signs the
 * caller's JSONObject with getEntitys and POSTs it as application/json to SERVER_URL plus a fixed
 * path. The reply goes to a callback along with the response class and the caller's request type.
 * checkToken uses JsonCallBack2; every other request uses JsonCallBack.
 */
package com.fenlerio.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.fenlerio.sdkall.response.InitResponse;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.MD5Utils;
import com.fenlerio.sdkall.utils.Utils;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {
	public static final String GET_SIGN_INFO = "a=getUserInfo&";//获取实名认证标准日志的登录接口
	//post请求
	public static final String INIT = "Sdk/Install/index";//初始化接口
	/**
	 * ONLINE_INFO and ROLE_INFO can be reassigned. ROLE_INFO has no value here, so it must be set
	 * before submitRoleInfo, or the URL ends in "null".
	 */
	public static String ONLINE_INFO= "Sdk/Install/online"; // 上报在线时长
	public static final String REGISTER = "Sdk/Poly/Register"; //注册接口
	public static final String LOGIN = "Sdk/Poly/Login"; //登陆接口
	public static final String ORDER_INFO = "Sdk/Poly/order"; //获取订单 信息
	public static final String SVERVICE_PAY_HTML="Sdk/Payment/pay"; //获取支付页面
	public static final String REQUEST_COST = "Sdk/Poly/notify"; //获取web余额
	public static final String CHECK_BALANCE = "Sdk/Poly/balance"; //检测余额
	public static String ROLE_INFO; //上传角色信息
	public static final String IS_USED = "Sdk/Payment/isInApp";
  
	/**
	 * Must be assigned before any request: every URL is SERVER_URL + path, so a null base gives a
	 * URL starting with "null".
	 */
	public static String SERVER_URL;
	
	public String service = "";
	public HttpEntity entity = null;
	public HttpManager http = HttpManager.getInstance();
	
	public static Api api;
	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static Api create(){
		if(api == null){
			api = new Api();
		}
		return api;
	}
	
	
	private AjaxParams getParams(Activity activity,AjaxParams param,JSONObject json){
		AjaxParams params = new AjaxParams();
		if (param != null) {
			params = param;
		}
		try {
			json.put("sign",MD5Utils.getSignString(Utils.getMeTaData(activity, "ls_appkey"), json));
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log(" appkey:"+Utils.getMeTaData(activity, "ls_appkey")+" data:"+json.toString());
		
		LogUtil.log("test url=====>>>"+SERVER_URL);
		LogUtil.log("Api.params===>>>"+params.toString());
		
		return params;
	}
	private HttpEntity getEntitys(Activity activity,JSONObject json){
		try {
			// The sign is computed from the ls_appkey metadata and json before this call adds the
			// sign key, and it is then put into the caller's own object, which is changed in
			// place.
			json.put("sign",MD5Utils.getSignString(Utils.getMeTaData(activity, "ls_appkey"), json));
			// The entity is kept in the instance field and returned, so the shared singleton
			// reuses that one field across calls.
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	 /**
     * 说明：初始化接口
     */
    public void inti(Activity activity,int re,JSONObject json){
		HttpEntity entitys = getEntitys(activity, json);
		// The reply is parsed as InitResponse, and re is passed through as the type given to
		// loadData or loadEmptyData.
		http.post(SERVER_URL + INIT,entitys,"application/json", new JsonCallBack(activity,InitResponse.class,re));	
    }


	/**
     * 说明：注册接口
     */
    public void register(Activity activity,int re,JSONObject json){
		HttpEntity entitys = getEntitys(activity, json);
		http.post(SERVER_URL + REGISTER,entitys,"application/json", new JsonCallBack(activity,Response.class,re));	
    }
	
	/**
     * 说明：登录接口
     */
    public void checkToken(Activity activity,int what,JSONObject json){
		HttpEntity entitys = getEntitys(activity,json);
		// JsonCallBack2 delivers the LoginResponse to loadData2 or loadEmptyData2 with what as the
		// type.
		http.post(SERVER_URL + LOGIN,entitys,"application/json", new JsonCallBack2(activity,LoginResponse.class,what));
    }
    
	/**
     * 说明：上传角色信息接口
     */
    public void submitRoleInfo(Activity activity,int what,JSONObject json){
		HttpEntity entitys = getEntitys(activity, json);
		http.post(SERVER_URL + ROLE_INFO,entitys,"application/json", new JsonCallBack(activity,Response.class,what));	
    }
    
    /**
     * 说明：上传Online接口
     */
    public void submitOnline(Activity activity,int what,JSONObject json){
		HttpEntity entitys = getEntitys(activity, json);
		http.post(SERVER_URL + ONLINE_INFO,entitys,"application/json", new JsonCallBack(activity,Response.class,what));	
    }
    
   
    /**
     * Takes json before the type code, unlike the other request methods; the reply is parsed as
     * PayResponse.
     */
    public void getOrderInfo(Activity activity,JSONObject json,int what){
		HttpEntity entitys = getEntitys(activity,json);
		http.post(SERVER_URL + ORDER_INFO,entitys,"application/json", new JsonCallBack(activity,PayResponse.class,what));	
    }

}
