/*
 * Builds JSON request bodies for SDK init, ordering, role and online reporting, registration and
 * token checks, and passes each one to a fresh Api.create() with a fixed integer code. Every
 * request carries game_id and sub_game_id, read from the app metadata keys "ls_game_id" and
 * "com_pgame_channel". Device fields come from the static deviceProperties set up in the
 * constructor. The context given at construction is kept and cast to Activity on every request, so
 * it must be an Activity. release clears the shared context and constants and drops the cached
 * instance, so the next getInstance call builds a new one.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.DeviceProperties;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.utils.ContextUtil;
import com.fenlerio.sdkall.utils.JsonMapHelper;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl implements IGetDataImpl {
	private static String CLASS_NAME = GetDataImpl.class.getSimpleName();
	/**
	 * Cached by getInstance; later calls return it and ignore the context they pass until release
	 * sets it back to null.
	 */
	public static GetDataImpl instance;
	/**
	 * Static and replaced by each construction, so it follows the context of the most recently
	 * built instance.
	 */
	public static DeviceProperties deviceProperties;
	public Constants constants;

	public Context context;

	public GetDataImpl(Context context) {
		this.context = context;
		ContextUtil.init(context);
		deviceProperties = new DeviceProperties(context);
		constants = Constants.getInstance();
	}

	public static GetDataImpl getInstance(Context context) {
		if (instance == null)
			instance = new GetDataImpl(context);
		return instance;
	}

	public void logPlatformVersion(String version) {
		SDKLog.d("platfromVersion==" + version);
	}

	@Override
	public void initSdk(LSPlatform platformInfo) {
		/** 测试模式 */
		SDKLog.p("是否为Log模式 ", constants.isLogFlag() + "");
		// Shows a warning toast while the log flag is on; the init request below is sent either
		// way.
		if (constants.isLogFlag()) {//发布的时候必须关闭Log模式
			Toast.makeText(context, "尚未关闭Log,请勿上线", Toast.LENGTH_SHORT).show();
		}

		// If a put fails, the exception is only printed and the request still goes out with
		// whatever keys were added before the failure; the other request methods follow the same
		// pattern.
		JSONObject data = new JSONObject();
		try {
			data.put("uuid", deviceProperties.currentUUID);
			data.put("deviceid", deviceProperties.imei);
			data.put("install_ip", deviceProperties.phoneMac);
			data.put("equipment_os", deviceProperties.sysVersion);
			data.put("platform_id", "2");
			data.put("equipment_name", Build.MODEL);
			data.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 1 is also the code that both token checks pass to checkToken.
		Api.create().inti((Activity) context, 1, data);
	}

	@Override
	public void requestOrder(LSPlatform platformInfo, ChargeData callerData) {
		JSONObject data = new JSONObject();
		try {
			data.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			data.put("user_id", platformInfo.platformUserId);
			data.put("goods_id", callerData.productId);
			data.put("goods_name", callerData.googName);
			data.put("money", callerData.money);
			data.put("game_server_id", callerData.serverId);
			data.put("player_id", callerData.roleId);
			data.put("number", callerData.number);
			data.put("extra", callerData.callBackInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().getOrderInfo((Activity) context, data, 5);
	}

	@Override
	public void handlePayResult(PayResult payResult) {
		payResultToMap(payResult);
	}

	/**
	 * Flattens the result's buildJson output through JsonMapHelper; a null payResult yields an
	 * empty map instead of an exception.
	 */
	public final HashMap<String, Object> payResultToMap(PayResult payResult) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (payResult != null)
			map.putAll(JsonMapHelper.parseJSONObject(payResult.buildJson()));
		return map;
	}

	/**
	 * Parses args.args as JSON text; null args give an empty map, while malformed text throws
	 * JSONException to the caller.
	 */
	public final HashMap<String, Object> argsToMap(Args args) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (args != null) {
			JSONObject jobj = new JSONObject(args.args);
			map.putAll(JsonMapHelper.parseJSONObject(jobj));
		}
		return map;
	}

	@Override
	public void release() {
		ContextUtil.getInstance().destory();
		constants.destory();
		instance = null;
	}

	@Override
	public void submitRoleInfo2(LSGameRoleInfo roleInfo, LSPlatform platformInfo) {
		// platformInfo must be non-null, because its user id is copied into a new LSPlatform that
		// is read back only for user_id.
		LSPlatform info = new LSPlatform();
		info.platformUserId = platformInfo.platformUserId;
		JSONObject data = new JSONObject();
		try {
			data.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			data.put("level", roleInfo.roleLevel);
			data.put("player_id", roleInfo.roleId);
			data.put("player_name", roleInfo.roleName);
			data.put("game_server_id", roleInfo.serverId);
			data.put("user_id", info.platformUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().submitRoleInfo((Activity) context, 4, data);
	}

	@Override
	public void submitOnline2(LSGameRoleInfo roleInfo, LSPlatform platformInfo) {
		LSPlatform info = new LSPlatform();
		info.platformUserId = platformInfo.platformUserId;
		JSONObject data = new JSONObject();
		try {
			data.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			data.put("player_id", roleInfo.roleId);
			data.put("player_name", roleInfo.roleName);
			data.put("user_id", info.platformUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().submitOnline((Activity) context, 6, data);
	}

	@Override
	public void register2(RegData regData) {
		JSONObject data = new JSONObject();
		try {
			data.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			data.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			data.put("uuid", deviceProperties.currentUUID);
			data.put("deviceid", deviceProperties.imei);
			// user_type is sent as the string "4" here and in both token checks.
			data.put("user_type", "4");
			data.put("sdk_uid", regData.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().register((Activity) context, 8, data);
	}

	@Override
	public void checkToken2(Args args, LSPlatform platformInfo) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject data = new JSONObject();
		try {
			// If argsToMap throws, the catch skips all the remaining puts and checkToken is sent
			// an empty object.
			map = argsToMap(args);
			// Put after the args are merged, so these three keys override any keys of the same
			// name that came from args.
			map.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			map.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			map.put("user_type", "4");
			Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				LogUtil.log(key + " : " + val + "   ");
				// Every value is turned into a string: a number 12 becomes "12", and a null value
				// becomes "null".
				data.put(key + "", val + "");
			}
			LogUtil.log("args--->>>" + data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().checkToken((Activity) context, 1, data);
	}

	@Override
	public void checkTokenByArgs(Args args) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject data = new JSONObject();
		try {
			map = argsToMap(args);
			map.put("sub_game_id", Utils.getIntNoXMeTaData(context, "com_pgame_channel"));
			map.put("game_id", Utils.getMeTaData(context, "ls_game_id"));
			map.put("user_type", "4");

			// Device ids go in first, so an args entry named uuid or deviceid overwrites them in
			// the loop below; unlike the map values, these two are not turned into strings.
			data.put("uuid", deviceProperties.currentUUID);
			data.put("deviceid", deviceProperties.imei);

			Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				LogUtil.log(key + " : " + val + "   ");
				data.put(key + "", val + "");
			}
			LogUtil.log("args--->>>" + data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().checkToken((Activity) context, 1, data);
	}
}
