/*
 * Watches connectivity and reports IP changes: RegisterReceiver subscribes the shared receiver to
 * connectivity broadcasts and caches the current GetIP value in currentIP. On each broadcast that
 * does not report a lost connection, the receiver recomputes it and, when it differs, passes old
 * and new values to Unity3DCallback.notifyIPChanged before updating the cache. GetIP returns a
 * fixed status text instead of an address when the network is down or of another type, so a change
 * between such texts also triggers a notice.
 */
package com.velvenia.sdo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
	public static class NetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores other actions and broadcasts whose no-connectivity extra is true;
			// TextUtils.equals treats two nulls as equal, so a repeated null IP gives no notice.
			if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) return;
			boolean hasNoConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (!hasNoConnected) {
				String currIp = NetworkUtil.GetIP(context);
				if (!TextUtils.equals(currIp, NetworkUtil.currentIP)) {
					// 通知IP地址变化
					Unity3DCallback.notifyIPChanged(NetworkUtil.currentIP, currIp);
					// 处理完毕之后修改缓存值
					NetworkUtil.currentIP = currIp;
				}
			}
		}     
	}
	
	/**
	 * A single static receiver instance, so UnregisterReceiver removes the same object
	 * RegisterReceiver added.
	 */
	private static NetBroadcastReceiver receiver = new NetBroadcastReceiver();
	public static String currentIP = null;
	
	public static void RegisterReceiver(Context context) {
		context.registerReceiver(NetworkUtil.receiver, NetworkUtil.getFilter());
		NetworkUtil.currentIP = NetworkUtil.GetIP(context);
	}
	
	public static void UnregisterReceiver(Context context) {
		context.unregisterReceiver(NetworkUtil.receiver);
	}
	
	private static IntentFilter getFilter() {     
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}
	
	/**
	 * Mobile networks take the first non-loopback interface address, Wi-Fi asks WifiUtil, and any
	 * other connected type, such as Ethernet, gets the unknown-address text; no active network or
	 * a disconnected one gives the two status texts.
	 */
	public static String GetIP(Context context)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn == null ? null : conn.getActiveNetworkInfo();
		String localIP;
		if(network!=null) {
			if(network.isConnected()) {
				if(network.getType()==ConnectivityManager.TYPE_MOBILE){
					localIP=getLocalIPAddress();
				} else if(network.getType()==ConnectivityManager.TYPE_WIFI){
					localIP=WifiUtil.getIPAddress(context);
				} else {
					localIP="未知地址";
				}
			} else {
				localIP="请检测网络是否打开";
			}
		} else {
			localIP="已断开网络连接";
		}
		return localIP;
	}

	// 获取本机IP地址
	public static String getLocalIPAddress() {  
		try {  
			for (Enumeration<NetworkInterface> en = NetworkInterface  
					.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface intf = en.nextElement();  
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr  
						.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  
					if (!inetAddress.isLoopbackAddress()) {  
						return inetAddress.getHostAddress();  
					}  
				}  
			}  
		} catch (SocketException ex) {  
			Log.e("", ex.toString());  
		}  
		return null;  
	}
}
