/*
 * Reports a player's uid, role id and role name to the server on a background thread, using
 * TaskUtils with OnlineService making the request. The response code is not acted on; only an
 * exception while handling the response sends ControlCenter a -5 notification.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.content.Context;

import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.service.OnlineService;

public class OnlineTask {

	public Context mContext;
	public OnlineTask(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns immediately; the report runs in onBackGroudTask and its result arrives in
	 * OnPostTask.
	 */
	public void postUserInfo(final String uid,final String roleId,final String roleName) {
		
		TaskUtils task = new TaskUtils(new TaskCallback() {

			@Override
			public void onPreTask() {
			}

			@Override
			public HttpResultData onBackGroudTask() {
				OnlineService onlineService = new OnlineService();
				return onlineService.reportOnline(uid, roleId, roleName);
			}

			@Override
			public void OnUpdateProgress(int progress) {
			}

			@Override
			public void OnPostTask(HttpResultData res) {
				try {
					// A null result throws here and is caught, which sends code -5 with the upload
					// error message.
					int what = res.code;
					switch (what) {
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ControlCenter.getInstance().notifyResult(-5, "上传游戏在线信息时出错");
				}
			}

		});
		task.execute();
	}
}
