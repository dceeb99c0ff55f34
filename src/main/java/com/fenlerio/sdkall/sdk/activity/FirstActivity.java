/*
 * Acts as a launch screen that shows a plain black full-screen layout, asks for storage and
 * phone-state permissions on Android 6.0 and later, and then hands over to the real entry
 * activity. The entry activity's class name is looked up under the key ls_original. goMain starts
 * that activity with the launcher action and category, then finishes this one. Whatever the user
 * answers to the permission request, the flow ends in goMain.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.LinearLayout;

import com.fenlerio.sdkall.utils.Utils;

/**
 * 启动页：申请权限后跳转到原始入口Activity
 */
public class FirstActivity extends Activity {

	/**
	 * Request code that onRequestPermissionsResult matches to recognise the answer to
	 * requestMorePermissions.
	 */
	public final int REQUEST_CODE_PERMISSIONS = 2;
	public final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll_main = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_main.setBackgroundColor(Color.BLACK);
		ll_main.setLayoutParams(llp);
		setContentView(ll_main);
		// Below API 23, permissions are granted at install time, so no runtime request is needed
		// and the entry activity starts at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.d("PermissionUtils", "Build.VERSION.SDK_INT < 23");
			goMain();
		} else {
			Log.d("PermissionUtils", "Build.VERSION.SDK_INT >= 23");
			initPermission(this);
		}
	}

	/**
	 * 初始化权限
	 */
	public void initPermission(Context context) {
		// On the onHasPermission callback it goes straight on. On either refused callback, the
		// whole PERMISSIONS set is requested again with REQUEST_CODE_PERMISSIONS, and the answer
		// arrives in onRequestPermissionsResult.
		PermissionUtils.checkMorePermissions(context, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
			@Override
			public void onHasPermission() {
				Log.d("PermissionUtils", "checkMorePermissions:onHasPermission");
				goMain();
			}

			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
				Log.d("PermissionUtils", "checkMorePermissions:onUserHasAlreadyTurnedDown");
				PermissionUtils.requestMorePermissions(context, PERMISSIONS,
						REQUEST_CODE_PERMISSIONS);

			}

			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(
					String... permission) {
				Log.d("PermissionUtils", "checkMorePermissions:onUserHasAlreadyTurnedDownAndDontAsk");
				PermissionUtils.requestMorePermissions(context, PERMISSIONS,
						REQUEST_CODE_PERMISSIONS);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results with other request codes are ignored. For this code every callback, granted or
		// refused, proceeds to goMain, so the app starts even without the permissions.
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					Log.d("PermissionUtils", "onRequestPermissions:onHasPermission");
					goMain();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					Log.d("PermissionUtils", "onRequestPermissions:onUserHasAlreadyTurnedDown");
					goMain();
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(
						String... permission) {
					Log.d("PermissionUtils", "onRequestPermissions:onUserHasAlreadyTurnedDownAndDontAsk");
					goMain();
				}
			});
		}
	}


	private void goMain() {
		ComponentName name = getOriginalActivity();

		// A null name means the ls_original lookup failed. The RuntimeException makes a missing
		// entry show up as a crash instead of leaving the black screen.
		if (name != null) {
			Intent intent = new Intent();
			intent.setComponent(name);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			startActivity(intent);
			// Finishing removes this launch screen from the back stack, so Back does not return to
			// it.
			finish();

		} else {
			throw new RuntimeException("original activity not found");
		}


	}

	private ComponentName getOriginalActivity() {
		// Any Throwable from the lookup or from building the ComponentName is printed and turned
		// into null for goMain.
		try {
			String name = Utils.getNOXMeTaData(this, "ls_original");
			return new ComponentName(getPackageName(), name);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}


}
