/*
 * Sends signed JSON requests to one fixed HTTP endpoint and turns each JSON reply into a result
 * object, plus a static helper that opens a plain GET stream. Most methods follow the same path.
 * They read app id, app key and user fields from the BaseInfo held by the ControlCenter singleton,
 * build an org.json payload, and sign it with CommonFunctionUtils.getSignString before adding the
 * signature as "sign". They then POST the payload synchronously through a fresh OkHttpClient to
 * the base URL plus the method name, and parse the reply with fastjson into HttpResultData or
 * HttpResultArrayData. Exceptions raised inside the request block are caught and their message is
 * stored in the result's msg. transformsException and rethrowUnchecked are the shared status check
 * and throw helper.
 */
package com.fenlerio.sdk.inner.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdkall.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the unchecked-cast warning that the generic cast to T inside rethrowUnchecked would
 * otherwise raise.
 */
@SuppressWarnings("unchecked")
public class HttpUtility {
	/**
	 * Maps an error code to an exception class, kept sorted by code because it is a TreeMap.
	 * Entries come from registerExceptionEntry or from a whole map handed to registerException.
	 */
	public TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

	/**
	 * Result codes. 200 and 408 carry the same values as HttpURLConnection.HTTP_OK and
	 * HTTP_CLIENT_TIMEOUT, which transformsException and the array methods compare against.
	 */
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_SERVER_ERROR = 555;	
	public static final int CALLRESULT_USER_ERROR = 444;	
	public static final int CALLRESULT_TIMEOUT = 408;

	/**
	 * Passing null leaves the field as the empty TreeMap created by its initializer.
	 */
	public HttpUtility(){
		registerException(null);
	}

	/**
	 * A non-null map clears the current map and then takes its place. The caller's instance itself
	 * becomes the field, so later changes the caller makes to it show through here.
	 */
	private void registerException(TreeMap<Integer, Class<? extends Exception>> mapExceptionClass) {
		if(mapExceptionClass != null) {
			m_dicExceptionClass.clear();
			m_dicExceptionClass = mapExceptionClass;
		}

	}

	/**
	 * TreeMap.put replaces any class already registered for the same code, so the last
	 * registration for a code wins.
	 */
	public void registerExceptionEntry(int nErrCode, Class<? extends Exception> classException) {
		m_dicExceptionClass.put(nErrCode, classException);
	}

	/**
	 * Builds a different payload depending on the service path. The same service string is used as
	 * the URL suffix and as the signing input, so the two always match.
	 */
	public HttpResultData getResult(String userName,String psd,String phoneNum,String code,String service,String url,String role ,String extendstr,String server) {
		// BaseInfo is read once at the start, so a later change to the session or user fields does
		// not affect a request already being built.
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String channel = baseInfo.gChannnel;
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String uuid = baseInfo.UUID;
		String sid = baseInfo.gSessionId;
		String diviceId = baseInfo.gIMSI;
		String password = psd;
		// An empty or null user name falls back to the name held by baseInfo.login.getU(), so
		// callers may pass "" for the current user.
		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			// The register payload carries game ids read through Utils.getMeTaData and
			// Utils.getIntNoXMeTaData, along with the device and account fields. extendstr is sent
			// as "user_type".
			if("Sdk/Register/doRegister".equals(service)){
				data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
				data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
				data.put("uuid",uuid);
				data.put("user_name",userName);
				data.put("password",password);
				data.put("deviceid",diviceId);
				data.put("user_type",extendstr);
				data.put("phone",phoneNum);
				data.put("code",code);
			}
			else if ("Sdk/Login/doLogin".equals(service)){
				data.put("username",userName);
				data.put("passwd",password);
			}
			else if("Sdk/User/sendSms".equals(service)){
				data.put("mobile",phoneNum);
				data.remove("udid");
				data.remove("channel");
			}
			else if("Sdk/User/bindMobile".equals(service)){
				data.put("username",userName);
				data.put("code",code);
				data.put("mobile",phoneNum);
			}
			else if("Sdk/User/modifyPassword".equals(service)){
				data.put("username",userName);
				data.put("passwd",password);
				data.put("code",code);
				data.put("mobile",phoneNum);
			}
			else if("".equals(service)){
				data.put("username",userName);
				data.put("email",phoneNum);
			}
			else if("".equals(service)){
				data.put("username",userName);
				data.put("email",code);
			}
			else{
				data.put("channel",channel);
				data.put("code",code);
				data.put("sid",sid);
				data.put("server",server);
				data.put("role",role);
				data.put("extends",extendstr);
			}


		} catch (Exception e) {
			// A failed put is only printed, and the request still goes out with whatever fields
			// were added before the failure.
			e.printStackTrace();
		}

		// The signature is computed over the payload before "sign" is added to it. Adding "sign"
		// first would change the signing input.
		String sign = CommonFunctionUtils.getSignString(service,appid,appkey,data);
		LogUtil.i("service:"+service+" appid:"+appid);
		HttpResultData result = new HttpResultData();
		try {
			// A new client is created on every call. execute() below is synchronous, so on Android
			// these methods must run off the main thread, where network calls throw
			// NetworkOnMainThreadException.
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			// The media type carries no charset, so OkHttp encodes the JSON text as UTF-8.
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			// The service path is appended to the base URL. For example, "Sdk/Login/doLogin"
			// becomes the base URL followed by Sdk/Login/doLogin.
			Request request = new Request.Builder().url("https://sdk.example/" + service).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			// isSuccessful is true only for HTTP 200 to 299. Every other status goes to the else
			// branch.
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				// The full reply body is written to the log here.
				LogUtil.e("initTT responseBody--->>" + responseBody);
				// fastjson's getIntValue yields 0 when "code" is missing, and getString and
				// getJSONObject yield null when their keys are missing.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONObject("data");
				LogUtil.e("getResult data : " + result.data);
				// Because isSuccessful has already passed, this throws only for a 2xx status other
				// than 200, such as 204. The exception lands in the catch below.
				transformsException(response.code(),result.data);

			} else {
				// A non-2xx status becomes an IOException whose message is stored in result.msg.
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			// The exception's message replaces any msg parsed earlier. Exceptions built without a
			// message, such as new TimeoutException(), leave msg null.
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends a fixed payload of game ids, uuid, user name, password, device id and user type to the
	 * path given by method. It then parses the reply the same way as the first overload.
	 */
	public HttpResultData getResult(String userName,String psd,String user_type,String method)  {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String uuid = baseInfo.UUID;
		String diviceId = baseInfo.gIMSI;
		String password = psd;
		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("uuid",uuid);
			data.put("user_name",userName);
			data.put("password",password);
			data.put("deviceid",diviceId);
			data.put("user_type",user_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signing uses method as the service name, matching the URL suffix built below.
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		LogUtil.i("method:"+method+" appid:"+appid);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
				if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					// As elsewhere, this throws only for a 2xx status other than 200.
					transformsException(response.code(),result.data);

				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends game ids, user name, password and user type to the given method path. If userName is
	 * empty, it falls back to the current login name.
	 */
	public HttpResultData  getResult(String charls,String userName,String passWord,String userType,String method ){
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;

		String password = passWord;
		LogUtil.e("--------------- login start ------------" + userName);
		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			// The same game id keys are used by every signed payload in this class, so the server
			// sees the same identifiers on each request.
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_name",userName);
			data.put("password",password);
			data.put("user_type",userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
				if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					transformsException(response.code(),result.data);
				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}

		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the game id, charls under the "type" key, and phone to the given method path. No user
	 * name fallback applies here.
	 */
	public HttpResultData getResult(String  phone,String charls,String method)  {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		LogUtil.e("--------------- login start ------------" + phone);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("type",charls);
			data.put("phone",phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The signature covers game_id, type and phone only, since "sign" is added afterwards.
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
				if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					transformsException(response.code(),result.data);
				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}

		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;

	}

	/**
	 * Sends the game ids, the user name with fallback, the two phone codes and code to the method
	 * path.
	 */
	public HttpResultData  getResult(String REVISE,String code,String oldpassword,String newpassword, String userName ,String oldPhoneCode ,String newPhoneCode ,String method) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;

		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			// sub_game_id is read through getIntNoXMeTaData, whereas game_id uses getMeTaData.
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_name",userName);
			data.put("old_phone_code",oldPhoneCode);
			data.put("new_phone_code",newPhoneCode);
			data.put("code",code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
				if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					transformsException(response.code(),result.data);
				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}

		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends game id, user name with fallback, password, phone and code to the method path, and
	 * returns the parsed reply.
	 */
	public HttpResultData  getResult(String user ,String code, String userName ,String password ,String phone ,String method) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("user_name",userName);
			data.put("password",password);
			data.put("phone",phone);
			data.put("code",code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
				if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					transformsException(response.code(),result.data);
				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}

		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the same five fields as the previous overload, but takes its arguments in a different
	 * order. Callers must match this order, because every parameter is a String and the compiler
	 * cannot catch swaps.
	 */
	public HttpResultData  getResult(String userName,String password, String phone , String method ,String oldpassword, String code ,String user ) {
			BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
			String appkey = baseInfo.gAppKey;
			String appid = baseInfo.gAppId;
			if(userName == null || TextUtils.isEmpty(userName)) {
				userName = baseInfo.login.getU();
			}
			JSONObject data = new JSONObject();
			try {
				data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
				data.put("user_name",userName);
				data.put("password",password);
				data.put("phone",phone);
				data.put("code",code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
			HttpResultData result = new HttpResultData();
			try {
				OkHttpClient okHttpClient = new OkHttpClient();
				data.put("sign",sign);
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
				Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
				Response response = okHttpClient.newCall(request).execute();
			   if (response.isSuccessful()) {
					// 获取回执数据
					String responseBody = response.body().string();
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
					result.code = jsonObject.getIntValue("code");
					result.msg = jsonObject.getString("msg");
					result.data = jsonObject.getJSONObject("data");
					transformsException(response.code(),result.data);
				} else {
					throw new IOException("无法连接到服务器，请检查网络连接");
				}

			} catch (Exception e) {
				result.msg = e.getMessage();
			}
			return result;
		}

	/**
	 * Sends only the game id to the method path. The numbered System.out lines mark how far the
	 * call got before returning or failing.
	 */
	public HttpResultData getResult(String method ) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		System.out.println("----------1-----------");
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----------2-----------");
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		System.out.println("----------3-----------");
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			System.out.println("----------4-----------"+response);
			if (response.isSuccessful()) {
				// 获取回执数据
				System.out.println("----------5-----------");
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONObject("data");
				transformsException(response.code(),result.data);
				System.out.println("----------6-----------"+responseBody);
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			// Besides storing the message in result.msg, the exception is printed, and the result
			// is echoed to stdout.
			e.printStackTrace();
			result.msg = e.getMessage();
			System.out.println("----------7-----------"+result.toString());
		}
		return result;
	}

	/**
	 * Sends the game id and a user id to the method path.
	 */
	public HttpResultData getResult(String uid ,String method ) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = uid;
		// An empty or null uid falls back to baseInfo.gUid after logging an error, so callers may
		// pass "" for the current user.
		if(uid == null || TextUtils.isEmpty(uid)){
			Log.e("-erro-", "user_id is null");
			userId = baseInfo.gUid;
		}
		System.out.println("----------1-----------");
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("user_id",userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----------2-----------");
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		System.out.println("----------3-----------");
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			System.out.println("----------4-----------"+response);
			if (response.isSuccessful()) {
				// 获取回执数据
				System.out.println("----------5-----------");
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONObject("data");
				transformsException(response.code(),result.data);
				System.out.println("----------6-----------"+responseBody);
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.msg = e.getMessage();
			System.out.println("----------7-----------"+result.toString());
		}
		return result;
	}

	/**
	 * Builds a payload from account fields plus the caller's extra params, and computes a
	 * signature over it.
	 */
	public HttpResultData getResult(String userName,String psd,String phoneNum,String code,String service,String url,String role ,String extendstr,String server, HashMap<String, Object> params) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String channel = baseInfo.gChannnel;
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String uuid = baseInfo.UUID;
		String sid = baseInfo.gSessionId;
		String password = psd;
		if(userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}
		JSONObject data = new JSONObject();
		try {
			data.put("username",userName);
			data.put("passwd",password);
			data.put("channel",channel);
			data.put("code",code);
			data.put("udid",uuid);
			data.put("mobile",phoneNum);

			// Only an empty service string adds "pwd" and "userAgent".
			if("".equals(service)){
				data.put("pwd",psd);
				data.put("userAgent","未知作用");
			}
			// Entries from params are put after the fixed fields, so a params key such as "code"
			// overrides the value set above. A null params map makes keySet throw inside the try,
			// and that failure is only printed.
			Set<String> paramsKey = params.keySet();
			for (String key : paramsKey) {
				data.put(key,params.get(key));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonFunctionUtils.getSignString(service,appid,appkey,data);
		LogUtil.i("service : " + service);
		return new HttpResultData();
	}

	/**
	 * Sends the game id and the current gUid to the method path, and reads "data" as an array into
	 * HttpResultArrayData.
	 */
	public HttpResultArrayData getUserTaskResult(String method) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = baseInfo.gUid;
		LogUtil.e("--------------- userTask start ------------" + userId);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getContext(), "ls_game_id"));
			data.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method, appid, appkey, data);
		HttpResultArrayData result = new HttpResultArrayData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign", sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				// getJSONArray yields null when "data" is missing or null in the reply.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONArray("data");
				// This repeats the transformsException check inline, so the error text omits the
				// reply body. Since isSuccessful has passed, only a 2xx status other than 200
				// reaches the throw.
				if (response.code() != HttpURLConnection.HTTP_OK) {
					if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						throw new TimeoutException();
					}
					throw new Exception("服务器异常:" + response.code());
				}
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the game ids, the current gUid and the int id as "task_id" to the method path.
	 */
	public HttpResultData getBalanceResult(int id ,String method ) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = baseInfo.gUid;
		LogUtil.e("--------------- balance start ------------" + userId + "," +id);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_id",userId);
			// id is added as a JSON number, not as a string.
			data.put("task_id",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONObject("data");
				transformsException(response.code(),result.data);
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the game ids, the current gUid and wxId under "unionid" to the method path.
	 */
	public HttpResultData getWxResult(String wxId ,String method ) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = baseInfo.gUid;
		LogUtil.e("--------------- wxbing start ------------" + userId + "," +wxId);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_id",userId);
			data.put("unionid",wxId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				// Only code and msg are copied from the reply here, so result.data keeps the value
				// HttpResultData starts with.
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				transformsException(response.code(),result.data);
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the game ids, the current gUid and the amount to the method path.
	 */
	public HttpResultData getExtractResult(float money ,String method ) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = baseInfo.gUid;
		// The float is sent as its String.valueOf text. For example, 1.5f becomes "1.5" and 10f
		// becomes "10.0".
		String s = String.valueOf(money);
		LogUtil.e("--------------- extract start ------------" + userId);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_id",userId);
			data.put("money",s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				// Only code and msg are copied from this reply.
				transformsException(response.code(),result.data);
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Makes an unsigned GET in which the game id is part of the path. For example, method "x" with
	 * game id "7" requests the base URL followed by x/game_id/7.
	 */
	public HttpResultArrayData getRedLevelResult(String method) {
		LogUtil.e("--------------- redLevel start ------------" );
		HttpResultArrayData result = new HttpResultArrayData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			// No payload and no "sign" are sent. The request is fully described by its URL.
			Request request = new Request.Builder().url("https://sdk.example/" + method+"/game_id/"+ Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id")).get().build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONArray("data");
				// Only a 2xx status other than 200 reaches this check, because isSuccessful passed
				// first.
				if (response.code() != HttpURLConnection.HTTP_OK) {
					if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						throw new TimeoutException();
					}
					throw new Exception("服务器异常:" + response.code());
				}
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the game ids and the current gUid to the method path, and reads "data" as an array.
	 */
	public HttpResultArrayData getRedListResult(String method) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appkey = baseInfo.gAppKey;
		String appid = baseInfo.gAppId;
		String userId = baseInfo.gUid;
		LogUtil.e("--------------- redList start ------------" + userId);
		JSONObject data = new JSONObject();
		try {
			data.put("game_id",Utils.getMeTaData(ControlCenter.getInstance().getContext(),"ls_game_id"));
			data.put("sub_game_id",Utils.getIntNoXMeTaData(ControlCenter.getInstance().getContext(),"com_pgame_channel"));
			data.put("user_id",userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(method,appid,appkey,data);
		HttpResultArrayData result = new HttpResultArrayData();
		try {
			OkHttpClient okHttpClient = new OkHttpClient();
			data.put("sign",sign);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
			Request request = new Request.Builder().url("https://sdk.example/" + method).post(requestBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// 获取回执数据
				String responseBody = response.body().string();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
				result.code = jsonObject.getIntValue("code");
				result.msg = jsonObject.getString("msg");
				result.data = jsonObject.getJSONArray("data");
				if (response.code() != HttpURLConnection.HTTP_OK) {
					if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						throw new TimeoutException();
					}
					throw new Exception("服务器异常:" + response.code());
				}
			} else {
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
		} catch (Exception e) {
			result.msg = e.getMessage();
		}
		return result;
	}

	/**
	 * Accepts 200 silently and throws for any other status: TimeoutException for 408, otherwise an
	 * Exception whose message holds the status and the reply data.
	 */
	public void transformsException(int code, com.alibaba.fastjson.JSONObject jsonObject){
		Exception exception = null;
		// For example, a code of 201 fails this test and builds the "服务器异常:201|result:..."
		// exception below.
		if(code != HttpURLConnection.HTTP_OK){
			if(code == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
				exception = new TimeoutException();
			}else {
				exception = new Exception("服务器异常:" + code + "|result:" + jsonObject.toString());
			}
			// checked exception is thrown as is, without being declared or wrapped
			throw rethrowUnchecked(exception);
		}
	}

	/**
	 * Appends the map as a query string, opens a GET through HttpURLConnection, and returns the
	 * body stream only for status 200. Otherwise it logs the code and returns null.
	 */
	public static InputStream get(Context context, String type, String urlString, HashMap<String, Object> map) {
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			StringBuilder buffer = new StringBuilder(urlString);
			// A null or empty map leaves the URL unchanged, with no "?" added.
			if (map != null && map.isEmpty() == false) {
				buffer.append("?");
				Iterator<String> iterator = map.keySet().iterator();
				// Keys follow HashMap iteration order. Only values are URL-encoded, and URLEncoder
				// turns a space into "+". For example, {a:1} yields url?a=1.
				while (iterator.hasNext()) {
					String key = iterator.next();
					// A null value makes toString throw NullPointerException, and the catch below
					// rethrows it unchanged.
					String value = map.get(key).toString();
					buffer.append(key);
					buffer.append("=");
					buffer.append(URLEncoder.encode(value, "UTF-8"));
					buffer.append("&");
				}
				// Removes the "&" left after the last pair. For example, "?a=1&" becomes "?a=1".
				buffer.deleteCharAt(buffer.length() - 1);
			}
			URL url = new URL(buffer.toString());
			conn = (HttpURLConnection) url.openConnection();
			// Only a 5000 ms connect timeout is set here. Reading the response uses the
			// connection's default read timeout.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// The caller owns the returned stream and must close it.
				inputStream = conn.getInputStream();
			}else{
				Log.e("httputils","---- request erro code is-->>"+code);
			}
		} catch (Exception e) {
			// Any failure, including checked IOException and MalformedURLException, is rethrown
			// unchanged through rethrowUnchecked, even though this method declares none.
			throw rethrowUnchecked(e);
		}
		return inputStream;
	}

	/**
	 * Throws the given Throwable unchanged, even when it is checked, because T is inferred as
	 * RuntimeException at the call site and the generic cast is erased at runtime. The
	 * RuntimeException return type lets callers write "throw rethrowUnchecked(e)" so the compiler
	 * sees the branch end.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
