/*
 * Logs battery broadcasts and passes battery-low and battery-okay changes to Unity through one
 * shared static receiver. RegisterReceiver subscribes that receiver on the given Context to the
 * changed, low and okay actions. UnregisterReceiver removes the same instance, so the two calls
 * must pair up on the same Context. Android throws IllegalArgumentException when unregistering a
 * receiver that was never registered there. Changed broadcasts are only printed, while low and
 * okay call Unity3DCallback.notifyBatteryChanged.
 */
package com.velvenia.sdo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtil {
	
	//#1 registerReceiver
	private static BatteryChangedReceiver receiver = new BatteryChangedReceiver();
	public static void RegisterReceiver(Context context){
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs at once with the
		// current battery state and then on each later change.
		context.registerReceiver(receiver, BatteryUtil.getFilter());
	}
	//#2 unregisterReceiver
	public static void UnregisterReceiver(Context context){
		context.unregisterReceiver(BatteryUtil.receiver);
	}
	
	private static IntentFilter getFilter(){
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(Intent.ACTION_BATTERY_CHANGED); //电量
		filter.addAction(Intent.ACTION_BATTERY_LOW);		 //电池电量太低
		filter.addAction(Intent.ACTION_BATTERY_OKAY);		 //表示电池是Okay 
		return filter;
	}
	
	public static class BatteryChangedReceiver extends BroadcastReceiver
	{    
	    public  void  onReceive(final Context context,  final Intent intent)
	    {
	        final  String action = intent.getAction();

	        if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
				System.out
						.println("BatteryChangedReceiver BATTERY_CHANGED_ACTION---");
				// Every extra read below falls back to -1 when the broadcast lacks it, so -1 in
				// the log means the value was missing.
				int voltage = intent.getIntExtra("voltage", -1);

				int health = intent.getIntExtra("health", -1);
				switch (health) {
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					System.out.println("BATTERY_HEALTH_UNKNOWN");
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					System.out.println("BATTERY_HEALTH_GOOD");
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					System.out.println("BATTERY_HEALTH_OVERHEAT");
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					System.out.println("BATTERY_HEALTH_DEAD ");
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					System.out.println("BATTERY_HEALTH_COLD");
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					System.out.println("BATTERY_HEALTH_UNSPECIFIED_FAILURE");
					break;
				case BatteryManager.BATTERY_HEALTH_COLD:
					System.out.println("BATTERY_HEALTH_COLD");
					break;
				}

				// level is counted out of scale; for example, level 45 with scale 100 means 45
				// percent. Neither value is turned into a percentage here; both are only logged.
				int level = intent.getIntExtra("level", -1); //电量多少
				int scale = intent.getIntExtra("scale", -1);

				int pluged = intent.getIntExtra("plugged", -1);
				// Only AC and USB are named, so other values, such as 0 when running on battery or
				// -1 when missing, print nothing.
				switch (pluged) {
				case BatteryManager.BATTERY_PLUGGED_AC:
					System.out.println("BATTERY_PLUGGED_AC");
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					System.out.println("BATTERY_PLUGGED_USB ");
					break;
				}

				int status = intent.getIntExtra("status", -1);
				switch (status) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					System.out.println("BATTERY_STATUS_UNKNOWN ");
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					System.out.println("BATTERY_STATUS_CHARGING ");
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					System.out.println("BATTERY_STATUS_DISCHARGING  ");
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					System.out.println("BATTERY_STATUS_NOT_CHARGING ");
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					System.out.println("BATTERY_STATUS_FULL ");
					break;
				}

				String technology = intent.getStringExtra("technology");

				int temperature = intent.getIntExtra("temperature", -1);

				System.out.println("voltage = " + voltage + " technology = "
						+ technology + " temperature = " + temperature
						+ " level = " + level + " scale = " + scale);
			} else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_LOW)) {
				// Low is reported to Unity as 0 and okay as 1; a changed broadcast never calls
				// Unity.
				System.out.println("BatteryChangedReceiver ACTION_BATTERY_LOW---");
				// Inform Unity
				Unity3DCallback.notifyBatteryChanged(0);
			} else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_OKAY)) {
				System.out.println("BatteryChangedReceiver ACTION_BATTERY_OKAY---");
				// Inform Unity
				Unity3DCallback.notifyBatteryChanged(1);
			}
	    }
	}
}
