/*
 * Static entry points for Unity that run on UnityPlayer.currentActivity. Each one starts
 * PhotoCropper with a type of "take" or "pick", the package name, the width and height limits and
 * the caller's extraData. Nothing is returned here; the outcome arrives later through
 * Unity3DCallback.cropPhoto, which passes extraData back.
 */
package com.velvenia.sdo.photocropper;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.velvenia.sdo.utils.PackageUtil;

public class PhotoUtils {

    public static void takePhoto(int width, int height,String extraData) {
    	Activity myActivity = UnityPlayer.currentActivity;
        Intent intent = new Intent(myActivity, PhotoCropper.class);
        // PhotoCropper opens the camera for "take" and the gallery for any other type.
        intent.putExtra("type", "take");
    	String packageName = PackageUtil.getPackageName(myActivity);
    	intent.putExtra("package", packageName);
    	intent.putExtra("width", width);
    	intent.putExtra("height", height);
    	intent.putExtra("extraData", extraData);
    	myActivity.startActivity(intent);
    }

    public static void pickPhoto(int width, int height, String extraData) {
    	Activity myActivity = UnityPlayer.currentActivity;
        Intent intent = new Intent(myActivity, PhotoCropper.class);
        intent.putExtra("type", "pick");
    	String packageName = PackageUtil.getPackageName(myActivity);
    	intent.putExtra("package", packageName);
    	intent.putExtra("width", width);
    	intent.putExtra("height", height);
    	intent.putExtra("extraData", extraData);
    	myActivity.startActivity(intent);
    }

}
