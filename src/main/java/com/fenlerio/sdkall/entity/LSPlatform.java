/*
 * Channel platform settings that are filled from a JSON object and can be written back as JSON.
 * They use the inherited json field and the put/getString/getInt helpers. The two directions
 * differ: parseJson reads versionCode, updateUri, gameNewVersionUrl and gameNewVersionInfo, but
 * buildJson never writes them. A round trip therefore drops those four fields.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LSPlatform extends JsonParseInterface  {
	public String appId;
	public String appKey;
	public String platformId;
	public String platformUserId;
	public String appExt;
	public String appExt2;
	public String platformUsername;
	public String appname;
	public String ext;
	public String ext2;
	public String versionCode;  //渠道中游戏的版本号
	public String updateUri; //渠道中游戏更新的地址


	/**
	 * The empty-string defaults last only until parseJson runs, which assigns whatever getString
	 * returns for these keys.
	 */
	public String curGameVersionCode = "";//渠道中游戏的版本信息
	public String curGameVersionName = "";//渠道中游戏的版本信息
	public String gameNewVersionUrl = "";//渠道中游戏的最新版本
	public String gameNewVersionInfo = "";//渠道中游戏的最新版本

	/**
	 * The four int flags start at 0, and parseJson passes 0 as their fallback when a key is
	 * absent.
	 */
	public int login_verified;
	public int pay_verified;
	public int is_guest;
	public int is_return;
	public LSPlatform() {

	}


	@Override
	public JSONObject buildJson() {
		try {
			// json is created before any put, so it is never null inside the catch block below.
			json = new JSONObject();
			put("appId", appId);
			put("appKey", appKey);
			put("platformId", platformId);
			put("platformUserId", platformUserId);
			put("appExt", appExt);
			put("platformUsername", platformUsername);
			put("appExt2", appExt2);
			put("appname", appname);
			put("ext", ext);
			put("ext2", ext2);
			put("curGameVersionCode", curGameVersionCode);
			put("curGameVersionName", curGameVersionName);
			put("login_verified", login_verified);
			put("pay_verified", pay_verified);
			put("is_guest", is_guest);
			put("is_return", is_return);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			toString();
			System.out.println("json--->>>"+json.toString());
		}

		// Unlike the other entities, this returns the json object even after an exception; it then
		// holds only the keys written before the failure.
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
			// A null argument returns early, so every field keeps its current value.
			if (json == null)
				return;
			// Stored first, because every getString and getInt call below reads from this object.
			this.json = json;
			appId = getString("appId");
			appKey = getString("appKey");
			platformId = getString("platformId");
			platformUserId = getString("platformUserId");
			appExt = getString("appExt");
			platformUsername = getString("platformUsername");
			appExt2 = getString("appExt2");
			appname = getString("appname");
			ext = getString("ext");
			ext2 = getString("ext2");
			versionCode = getString("versionCode");
			updateUri = getString("updateUri");

			curGameVersionCode = getString("curGameVersionCode");
			curGameVersionName = getString("curGameVersionName");
			gameNewVersionUrl = getString("gameNewVersionUrl");
			gameNewVersionInfo = getString("gameNewVersionInfo");

			login_verified = getInt("login_verified", 0);
			pay_verified = getInt("pay_verified", 0);
            is_guest = getInt("is_guest", 0);
            is_return = getInt("is_return", 0);
	}

	@Override
	public String getShortName() {
		return "platforminfo";
	}


	@Override
    public String toString() {
        return "QYPlatform [appId=" + appId + ", appKey=" + appKey
                + ", platformId=" + platformId + ", platformUserId="
                + platformUserId + ", appExt=" + appExt + ", appExt2=" + appExt2
                + ", appname=" + appname + ", ext=" + ext + ", ext2=" + ext2
                + ", curGameVersionCode=" + curGameVersionCode + ", curGameVersionName="
                + curGameVersionName + ", gameNewVersionUrl="+ gameNewVersionUrl 
                + ", gameNewVersionInfo="+gameNewVersionInfo+ ", loginVerified=" + login_verified
                + ", payVerified=" + pay_verified + ", is_guest=" + is_guest 
                + ", is_return=" + is_return + "]";
    }
}
