/*
 * Runs one QQ account bind inside an activity that has no layout of its own. onCreate starts the
 * Tencent login, and its result comes back through onActivityResult to loginListener. That
 * listener stores the returned token and openid, then requests the user's profile. The profile
 * JSON, with openid added, goes to Unity3DCallback.doBindIMResultCallback as SUCCESS. An error or
 * cancel at either step reports ERROR_FAIL or ERROR_CANCEL with null data. Each reporting path
 * then finishes the activity, and onDestroy logs the Tencent session out.
 */
package com.velvenia.sdo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BindIMActivity extends Activity {
	public static final String TAG = "BindIMActivity---";
	/**
	 * Held so the anonymous and inner listeners can reach this activity and finish it.
	 */
	private Activity activity = this;
	// QQ登录
    private Tencent mTencent = null;
    private UserInfo mInfo = null;
    
	//登录返回操作
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("QGSK", values.toString());
			// The order matters: updateUserInfo builds its request from the token that
			// initOpenidAndToken has just stored.
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Login starts as soon as the activity is created; there is no user action in between.
		BindQQ();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Logs out the session this activity opened and drops the instance, so BindQQ would build
		// a new one.
		if (mTencent != null)
		{
			Log.d(TAG, "##### Tencent logout");
			mTencent.logout(this);
			mTencent = null;
		}
	}
	public void onPause(){
		Log.d(TAG, "##### onPause");
		super.onPause();
	}
	public void onResume(){
		Log.d(TAG, "##### onResume");
		super.onResume();
	}
	
	private void BindQQ()
	{
		Log.d(TAG, "##### BindQQ Start");
		if (mTencent == null)
		{
			Log.e(TAG, "##### Tencent.createInstance QQAppID:" + Common.GetQQAppID());
			// Created once per activity with the app id from Common, and reused if BindQQ runs
			// again.
			mTencent = Tencent.createInstance(Common.GetQQAppID(), activity);
		}
		Log.d(TAG, "##### Tencent.isSessionValid");
		// Nothing is returned here; the result arrives later through onActivityResult.
		mTencent.login(this, "all", loginListener);
		Log.d(TAG, "##### BindQQ End");
	}
	
	//登录返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tencent SDK login / API request codes
		if (requestCode == 11101 || requestCode == 10102) {
			// The SDK reads the returned intent and calls onComplete, onError or onCancel on
			// loginListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// getString throws if any key is absent. The catch then leaves the session without a
			// token, and updateUserInfo still runs afterwards.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	private void updateUserInfo() {
		Log.d(TAG, "updateUserInfo");
		if (mTencent == null || !mTencent.isSessionValid()){
			Log.d(TAG, "mTencent == null");
		}
		IUiListener listener = new IUiListener() {
			
			@Override
			public void onError(UiError e) {
				Unity3DCallback.doBindIMResultCallback(ErrorCode.ERROR_FAIL, null);
				activity.finish();
			}
			
			@Override
			public void onComplete(final Object response) {
				Log.d(TAG, "#onComplete");
				new Thread(){

					@Override
					public void run() {
						// The response is cast to JSONObject. The session openid is copied in so
						// Unity receives it along with the profile fields.
						JSONObject json = (JSONObject)response;
						try {
							Log.d(TAG, "#add openid");
							Log.d(TAG, mTencent.getOpenId());
							json.put("openid", mTencent.getOpenId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Log.d(TAG, json.toString());
						
						// Send Callback To Unity
						Unity3DCallback.doBindIMResultCallback(ErrorCode.SUCCESS, json);
						
						Log.d(TAG, "#Callback End");
						// finish is called from a background thread once the Unity callback
						// returns; errors and cancel report ERROR_FAIL or ERROR_CANCEL and finish too.
						activity.finish();
					}
				}.start();
			}

			@Override
			public void onCancel() {
				Unity3DCallback.doBindIMResultCallback(ErrorCode.ERROR_CANCEL, null);
				activity.finish();
			}
		};
		Log.d(TAG, "GetUserInfo");
		// Builds the profile request from the session token; the listener above reports the
		// outcome and finishes the activity.
		mInfo = new UserInfo(this, mTencent.getQQToken());
		mInfo.getUserInfo(listener);
	}
	
	private class BaseUiListener implements IUiListener {

		public void onComplete(Object response) {
			// A null response or an empty JSON object is ignored, so no callback is sent and the
			// activity stays open.
			if(response != null){
				JSONObject jsonResponse = (JSONObject) response;
				if(jsonResponse != null  && jsonResponse.length() == 0){
				}else{
					doComplete(jsonResponse);					
				}
			}
			
        }
        /**
         * Does nothing by default; loginListener overrides it to continue the bind.
         */
        protected void doComplete(JSONObject values) {

        }
        public void onError(UiError e) {
        	Unity3DCallback.doBindIMResultCallback(ErrorCode.ERROR_FAIL, null);
        	activity.finish();
        }
        public void onCancel() {
        	Unity3DCallback.doBindIMResultCallback(ErrorCode.ERROR_CANCEL, null);
        	activity.finish();
        }
    }
}
