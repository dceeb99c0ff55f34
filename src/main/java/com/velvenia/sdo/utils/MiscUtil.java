/*
 * Device helpers for the current Unity activity: placing a phone call, opening a QQ chat or a
 * store search, reading the device ID, copying and pasting plain text, and showing a one-button
 * error dialog that Common.ShowFatalErrorMsg uses. Each method looks up
 * UnityPlayer.currentActivity when called.
 */
package com.velvenia.sdo.utils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MiscUtil {
	/**
	 * Starts the call only when the SIM is ready; ACTION_CALL dials directly and needs the
	 * CALL_PHONE permission. An absent, locked or unknown SIM is only logged.
	 */
	public static void CallPhone(String number) {
		//检测是否有SIM卡
		TelephonyManager mTelephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		int state = mTelephonyManager.getSimState();
		switch(state){
			case TelephonyManager.SIM_STATE_READY:
				//SIM卡可用
				Log.i("TAG", "SIM卡可用");
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				UnityPlayer.currentActivity.startActivity(intent);
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				Log.i("TAG", "无SIM卡");
				break;
			default:
				Log.i("TAG", "SIM卡被锁定或未知状态");
		}
	}
	
	public static void CallQQ(String qq) {
		//调起QQ号码，跳转到系统的聊天界面
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        //判断是否已安装QQ
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        ComponentName cn = intent.resolveActivity(pm);
        if (cn == null) {
        	//没有安装QQ客户端
        	Uri uri = Uri.parse("market://search?q=pub:qq"); 
          Intent i = new Intent(Intent.ACTION_VIEW).setData(uri); 
          if (i.resolveActivity(pm) != null) { 
            	//有应用商店的情况下，默认启动进入QQ下载页面 
            UnityPlayer.currentActivity.startActivity(i); 
          } else { 
            //没有应用商店，请手动安装QQ客户端
          	Log.i("TAG", "没有应用商店，请下载");
          }
        } else {
		      UnityPlayer.currentActivity.startActivity(intent);
        }
	}
	
	/**
	 * Returns an empty string when there is no telephony service; otherwise getDeviceId's result,
	 * which can be null.
	 */
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == tm) {
			return "";
		}
		return tm.getDeviceId();
	}

	/**
	 * Runs on the UI thread; content is final so the Runnable can capture it. Below API level 11
	 * nothing is copied.
	 */
	public static void copy(final String content) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				if (cmb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipData clip = ClipData.newPlainText("content", content);
					if (clip != null) {
						cmb.setPrimaryClip(clip);
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread and reads only the first clip item. Returns an empty string when
	 * the clipboard is empty or not plain text, and null when that item has no text.
	 */
	public static String paste() {
		String pasteStr = "";
		ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (cmb.hasPrimaryClip() && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
				CharSequence text = item.getText();
				pasteStr = text != null ? text.toString() : null;
			}
		}
		return pasteStr;
	}

	/**
	 * Must be called on the UI thread, as Common does through runOnUiThread. The listener receives
	 * 0 before the dialog is dismissed; closing the dialog with the back key skips the listener.
	 */
	public static void errorExit(String error, String ok, final CallbackListener<Integer> listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		builder.setMessage(error);    
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (listener != null) {
					listener.callback(0);
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
