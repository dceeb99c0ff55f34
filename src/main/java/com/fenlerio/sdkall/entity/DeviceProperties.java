/*
 * Collects device and app details once, in the constructor, from the given Context, and then
 * serializes them. The details are screen metrics, package and version data, network type, and a
 * combined device string. buildJson writes fourteen values under their own names into the
 * inherited json field. parseJson is empty, so the class only sends data out. sdkVersion is static
 * and shared by every instance.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.JsonParseInterface;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description ：设备各种参数数据
 */
public class DeviceProperties extends JsonParseInterface{
	/**
	 * Static and not final: the static block below assigns it before any constructor can run, and
	 * every instance sees the same value.
	 */
	public static String sdkVersion = "";
	public static final String sdkType = "0";
	public String currentUUID;
	public String phoneMac = "";
	public String imei = "";  //设备号
	/**
	 * Field initializers run before the constructor body, so phoneModel and sysVersion come from
	 * Build with no Context needed.
	 */
	public String phoneModel = Build.MANUFACTURER; //手机厂商
	public String sysVersion = String.valueOf(Build.VERSION.SDK_INT); //系统版本
	public int densityDpi = 0;//手机屏幕像素密度
	public String gameVersionName; //游戏版本名
	public String gameVersionNo; //游戏版本号
	public int displayScreenWidth = 0;//手机屏幕宽
	public int displayScreenHeight = 0;//手机屏幕高
	public String networkInfo = "";//网络类型，取不到时为unknown
	public String packageName = "";//手机包名
	public String deviceParams = "";//移动设备参数
	

	static{
		sdkVersion = "1.1.0";
	}



	/**
	 * The Context must be non-null, because the constructor calls getSystemService, getResources
	 * and getPackageManager on it without checks.
	 */
	public DeviceProperties(Context mContext) {
		imei = Utils.getIMEI(mContext);
		currentUUID =  Utils.getAndroidId(mContext);
		Log.d("QianYou", "SDK版本  -->" + sdkVersion);
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		// Both orientation values are only logged; the screen sizes below ignore them.
		int orientation_portrait = Configuration.ORIENTATION_PORTRAIT;
		int configOrientation = mContext.getResources().getConfiguration().orientation;

		Log.d("QianYou", "orientation----->" + configOrientation);
		Log.d("QianYou", "orientation_portrait----->" + orientation_portrait);

		//宽取较小值，高取较大值。
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// Width takes the smaller side and height the larger, whatever the rotation. A landscape
		// 1920x1080 display is stored as width 1080 and height 1920, the same as in portrait.
		if (widthPixels > heightPixels) {
			displayScreenWidth = heightPixels;
			displayScreenHeight = widthPixels;
		} else {
			displayScreenWidth = widthPixels;
			displayScreenHeight = heightPixels;
		}

		packageName = mContext.getPackageName();
		Log.d("QianYou", "应用程序包名-->" + packageName);
		
		PackageManager packageManager = mContext.getPackageManager();
		try {
			// If the package lookup throws, gameVersionName and gameVersionNo stay null and are
			// serialized that way.
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			gameVersionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			gameVersionNo = String.valueOf(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// phoneMac takes whatever Utils.getStringIPAdress returns for this Context.
		phoneMac = Utils.getStringIPAdress(mContext);
		
		networkInfo = NetworkImpl.getNetworkTypeName(mContext); // 获取网络类型
		// A null network type becomes "unknown", so the serialized value is always a string.
		if(networkInfo == null){
			networkInfo = "unknown";
		}
		
		// Must run after imei is assigned, because getDeviceParams starts its result with imei.
		deviceParams = getDeviceParams(mContext); // 获取设备的其它详细信息;
		
		SDKLog.p("sdkVersion", sdkVersion);
		SDKLog.p("phoneModel", phoneModel);
		SDKLog.p("phoneMac", phoneMac);
		SDKLog.p("sysVersion", sysVersion);
		SDKLog.p("networkInfo", networkInfo);
	}
	
	/**
	 * 获取设备的其它参数（设备号加上WiFi的MAC地址）
	 */
	private String getDeviceParams(Context mContext) {
		// The result is imei followed directly by the Wi-Fi MAC, with no separator: imei "123" and
		// MAC "aa:bb" give "123aa:bb". A null imei is appended as the text "null".
		StringBuilder parameters = new StringBuilder();
		parameters.append(imei);

		final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// With no WifiManager, no connection info, or a null MAC, the result is imei alone.
		final WifiInfo wi = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (wi != null) {
			String mac = wi.getMacAddress();
			if (mac != null)
				parameters.append(mac);
		}

		return parameters.toString();
	}

	@Override
	public JSONObject buildJson() {
		try {
			// Each call rebuilds json from scratch, so it always reflects the current field
			// values.
			json = new JSONObject();
			put("sdkVersion", sdkVersion);
			put("phoneModel", phoneModel);
			put("imei", imei);
			put("gameVersionName", gameVersionName);
			put("gameVersionNo", gameVersionNo);
			put("densityDpi", densityDpi);
			put("displayScreenWidth", displayScreenWidth);
			put("displayScreenHeight", displayScreenHeight);
			put("networkInfo", networkInfo);
			put("packageName", packageName);
			put("deviceParams", deviceParams);
			put("sdkType", sdkType); 
			put("sysVersion", sysVersion); 
			put("phoneMac", phoneMac);
			toString();
		
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a put throws; the caller then gets null.
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String getShortName() {
		return "properties";
	}

	@Override
    public String toString() {
        return "DeviceProperties [sdkVersion=" + sdkVersion
                + ", phoneModel=" + phoneModel + ", imei=" + imei + ", gameVersionName " + gameVersionName + ", gameVersionNo=" + gameVersionNo
                + ", densityDpi=" + densityDpi + ", displayScreenWidth=" + displayScreenWidth
                + ", displayScreenHeight=" + displayScreenHeight + ", networkInfo="
                + networkInfo + ", packageName=" + packageName + ", deviceParams="
                + deviceParams + ", currentUUID="+", currentDouId="
                + ", sdkType=" + sdkType+ ", sysVersion=" + sysVersion + "phoneMac=" + phoneMac + "]";
    }
}
