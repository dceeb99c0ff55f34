/*
 * Logs GPS positions: Register logs the last known GPS fix, if any, then subscribes one shared
 * static listener for updates, and Unregister removes that same listener. Positions and provider
 * status changes are only written to the log, never stored.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

//定位信息获取
public class LocationUtil {
	private static String TAG = "LocationUtil";

	/**
	 * One static instance, so the listener passed to removeUpdates in Unregister is the one
	 * Register subscribed.
	 */
	private static LocationListener listener = new LocationListener() {
		// GPS信息发生改变时
		public void onLocationChanged(Location location) {
			markCurrLocation(location);
		}
		// 定位提供者状态发生改变时
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
				case LocationProvider.AVAILABLE: {
					Log.i(TAG, "当前GPS状态为可见状态");
					break;
				}
				case LocationProvider.OUT_OF_SERVICE: {
					Log.i(TAG, "当前GPS状态为服务区外状态");
					break;
				}
				case LocationProvider.TEMPORARILY_UNAVAILABLE: {
					Log.i(TAG, "当前GPS状态为暂停服务状态");
					break;
				}
			}
		}
		// 定位提供者开启时
		public void onProviderEnabled(String provider) {
		}
		// 定位提供者关闭时
		public void onProviderDisabled(String provider) {
		}
	}; 

	/**
	 * Needs location permission, or the LocationManager calls throw SecurityException;
	 * requestLocationUpdates with a listener also needs a thread with a Looper, such as the main
	 * thread.
	 */
	public static void Register(Context context){
		LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
		//定位方式：GPS
		Location location = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// With no cached fix this is null and nothing is logged yet; updates then come at most
		// every 5000 ms and only after 5 m of movement.
		if (location != null) {
			markCurrLocation(location);
		}
		// GPS updates continue until Unregister removes this listener.
		locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, listener);
	}
	
	public static void Unregister(Context context){
		LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locMgr.removeUpdates(listener);
	}
	
	/**
	 * getTime is milliseconds since the epoch; altitude is in meters.
	 */
	private static void markCurrLocation(Location location) {
		Log.i(TAG, "时间：" + location.getTime());
		Log.i(TAG, "经度：" + location.getLongitude());
		Log.i(TAG, "纬度：" + location.getLatitude());
		Log.i(TAG, "海拔：" + location.getAltitude());
	}
}
