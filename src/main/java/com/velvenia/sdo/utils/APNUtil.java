/*
 * Reports whether the device has a usable network and which kind, through static helpers. Each
 * no-argument overload passes UnityPlayer.currentActivity to its Context overload. The Context
 * overloads read the system ConnectivityManager. A null context, a missing service or any
 * exception gives false or NETWORK_NONE, so callers never have to catch anything.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class APNUtil {

	/** 没有网络 */
	public static final int NETWORK_NONE = 0;
	/** wifi网络 */
	public static final int NETWORK_WIFI = 1;
	/** mobile网络 */
	public static final int NETWORK_MOBILE = 2;

	public APNUtil() {

	}

	/**
	 * 网络可用
	 */
	public static boolean isNetworkAvailable() {
		// When Unity has no current activity this passes null, and the Context overload returns
		// false.
		return isNetworkAvailable(UnityPlayer.currentActivity);
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean netState = false;
		try {
			if (context != null) {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info != null) {
						// isAvailable only says a connection is possible; isNetworkConnected below
						// uses isConnected, which also requires the link to be up.
						netState = info.isAvailable();
					}
				}
			}
		} catch (Exception e) {
		}
		return netState;
	}

	/**
	 * 网络已连接
	 */
	public static boolean isNetworkConnected() {
		return isNetworkConnected(UnityPlayer.currentActivity);
	}

	public static boolean isNetworkConnected(Context context) {
		boolean netState = false;
		try {
			if (context != null) {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info != null) {
						netState = info.isConnected();
					}
				}
			}
		} catch (Exception e) {
		}
		return netState;
	}

	/**
	 * 返回网络连接状态, return NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE
	 */
	public static int getNetworkState() {
		return getNetworkState(UnityPlayer.currentActivity);
	}

	public static int getNetworkState(Context context) {
		// Stays NETWORK_NONE unless one of the checks below finds Wi-Fi or mobile up.
		int netState = NETWORK_NONE;
		try {
			if (context != null) {
				// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Wi-Fi is checked first, so a device with both Wi-Fi and mobile up reports
				// NETWORK_WIFI. CONNECTING counts as up. A null service or info throws here, and
				// the catch turns that into NETWORK_NONE.
				NetworkInfo.State state = connectivity.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				if (state == NetworkInfo.State.CONNECTED
						|| state == NetworkInfo.State.CONNECTING) {
					netState = NETWORK_WIFI;
				} else {
					state = connectivity.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).getState();
					if (state == NetworkInfo.State.CONNECTED
							|| state == NetworkInfo.State.CONNECTING) {
						netState = NETWORK_MOBILE;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netState;
	}
}
