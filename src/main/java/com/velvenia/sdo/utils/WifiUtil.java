/*
 * Polls the Wi-Fi signal strength on a timer and reads the device's Wi-Fi IP address.
 * GetWifiManager must run before SetRssiChangedTimer, because each timer tick reads the static
 * wifiManager. Each tick maps the RSSI in dBm to an Rssi_Level ordinal and posts it to the static
 * handler, which turns the ordinal back into the enum. getIPAddress uses its own WifiManager and
 * formats the address with intToIp.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class WifiUtil {
	/**
	 * Ordered from strongest signal to none; the ordinal travels as Message.what, so reordering
	 * the constants changes how messages decode.
	 */
	public static enum Rssi_Level{
		Signal_Best,
		Signal_Better,
		Signal_Normal,
		Signal_Worse,
		Signal_No
	}
	
	private static WifiInfo wifiInfo = null;
	private static WifiManager wifiManager = null;
	private static int level = 0;
	private static Handler handler;
	
	public static void GetWifiManager(Context _context){
		wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public static void SetRssiChangedTimer(){
		//创建Timer
		Timer timer = new Timer();
		// Runs on the Timer's own background thread, first after 1000 ms and then every 5000 ms;
		// the catch keeps one failing tick from ending the timer thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {  
				//循环处理耗时操作
				try{
					wifiInfo = wifiManager.getConnectionInfo();
					// Example: -65 fails the first test and lies in [-70, -50), so it maps to
					// Signal_Better, ordinal 1; a positive value or one below -100 maps to
					// Signal_No.
					level = wifiInfo.getRssi();
					//0到-50为最好，-50到-70为较好，-70到-80为一般，-80到-100为较差，其余为没有信号
					Message msg = new Message();
					if(level<=0 && level >= -50){
						msg.what = Rssi_Level.Signal_Best.ordinal();
					}else if(level < -50 && level >= -70){
						msg.what = Rssi_Level.Signal_Better.ordinal();
					}else if(level < -70 && level >= -80){
						msg.what = Rssi_Level.Signal_Normal.ordinal();
					}else if(level < -80 && level >= -100){
						msg.what = Rssi_Level.Signal_Worse.ordinal();
					}else{
						msg.what = Rssi_Level.Signal_No.ordinal();
					}
					handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		},1000, 5000);//延迟1000毫秒后，每5000毫秒执行一次
		
		//handler须在有Looper的线程（如UI线程）创建，否则报异常
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Indexes values() with the ordinal sent by the timer task; every branch is empty,
				// so the level is only decoded.
				Rssi_Level rssiLevel = Rssi_Level.values()[msg.what];
				switch(rssiLevel)
				{
				case Signal_Best:
					break;
				case Signal_Better:
					break;
				case Signal_Normal:
					break;
				case Signal_Worse:
					break;
				case Signal_No:
					break;
				default :
					break;
				}
			}
		};
	}
	
	public static String getIPAddress(Context context){ 
		String result = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			// If Wi-Fi is off it is switched on before the connection info is read.
			if(!wifiManager.isWifiEnabled()){  
				wifiManager.setWifiEnabled(true);  
			}  
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
			int ipAddress = wifiInfo.getIpAddress();   
			result = intToIp(ipAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	} 
	
    public static String intToIp(int i) {
    	return new StringBuilder().append(i & 0xFF).append(".").append(i >> 8 & 0xFF)
			.append(".").append(i >> 16 & 0xFF).append(".")
			.append(i >> 24 & 0xFF).toString();
    }
	
}
