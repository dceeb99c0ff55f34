/*
 * Reads the running app's own package name, version name, version code and launcher icon through
 * the PackageManager. Each value has a no-argument form that passes UnityPlayer.currentActivity to
 * the overload taking an Activity, so Unity script can call it without a context. Lookup failures
 * are swallowed and come back as null, or as -1 for the version code, instead of being thrown.
 */
package com.velvenia.sdo.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.unity3d.player.UnityPlayer;

public class PackageUtil {

	// 获取包名
	public static String getPackageName() {
		return getPackageName(UnityPlayer.currentActivity);
	}
	
	// 获取包名
	public static String getPackageName(Activity context) {
        // Stays null if getPackageName throws, for example on a null context, because the catch
        // block is empty.
        String pkName = null;
        try {
			pkName = context.getPackageName();
		} catch (Exception e) {
		}
        return pkName;
    }
	
	// 获取app版本名
	public static String getVersionName() {
		return getVersionName(UnityPlayer.currentActivity);
	}
	
	// 获取app版本名
	public static String getVersionName(Activity context) {
        String versionName = null;
        try {
			String pkName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
        return versionName;
    }
	
	// 获取app版本号
	public static int getVersionCode() {
		return getVersionCode(UnityPlayer.currentActivity);
	}
	
	// 获取app版本号
	public static int getVersionCode(Activity context) {
        // -1 is the value returned when the package lookup fails.
        int pkcode = -1;
        try {
			String pkName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
			pkcode = pi.versionCode;
		} catch (Exception e) {
		}
        return pkcode;
    }
	
	// 获取图标icon
	public static Bitmap getIcon() {
		return getIconBitmap(UnityPlayer.currentActivity);
	}
	
	// 获取图标icon
	public static Bitmap getIconBitmap(Activity context) {
		// Only a BitmapDrawable yields a Bitmap; any other icon drawable type gives null, as does
		// a failed icon lookup.
		Bitmap result = null;
		Drawable icon = getIconDrawable(context);
		if (icon instanceof BitmapDrawable) {
			BitmapDrawable temp = (BitmapDrawable)icon;
			if (temp != null) {
				result = temp.getBitmap();
			}
		}
		return result;
	}
	
	// 获取应用图标
	public static Drawable getIconDrawable(Activity context) {
		Drawable result = null;
		try {
			String pkName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// Flags 0 asks for no extra metadata; loadIcon falls back to the default application
			// icon when none is declared.
			ApplicationInfo info = pm.getApplicationInfo(pkName, 0);
			result = info.loadIcon(pm);
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
