/*
 * Asks the server for the result of the current order on a background thread through TaskUtils,
 * then turns the reply into a pay result for ControlUI. The order id is read from ControlCenter's
 * base info payParam. Failures and unexpected codes go to ControlCenter as -5.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.content.Context;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.service.PayResultService;

public class PayResultTask {

	public Context mContext;

	public PayResultTask(Context context) {
		this.mContext = context;
	}

	public void postPayResult() {

		TaskUtils task = new TaskUtils(new TaskCallback() {

			@Override
			public void onPreTask() {
			}

			@Override
			public HttpResultData onBackGroudTask() {
				PayResultService payResultService = new PayResultService();
				// The order id is read when the background work runs, not when postPayResult is
				// called.
				HttpResultData resultData = payResultService.checkPayResult(ControlCenter.getInstance()
						.getBaseInfo().payParam.getOrderId());
				return resultData;
			}

			@Override
			public void OnUpdateProgress(int progress) {
			}

			@Override
			public void OnPostTask(HttpResultData res) {
				try {
					LogUtil.e("PPP: " + res.toString());
					int what = res.code;
					switch (what) {
					// Code 1 with msg "success" reports 0 to ControlUI; code 1 with any other msg
					// reports -153.
					case 1:
						if(res.msg.equals("success")){
							ControlUI.getInstance().onPayResult(0);
						}else{
							ControlUI.getInstance().onPayResult(-153);
						}
						break;
					// Any code other than 1 is treated as a query failure.
					default:
						ControlCenter.getInstance().notifyResult(-5, "获取支付结果时出错");
					}
				} catch (Exception e) {
					// A null result or null msg ends up here and sends the same -5 error as an
					// unexpected code.
					e.printStackTrace();
					ControlCenter.getInstance().notifyResult(-5, "获取支付结果时出错");
				}
			}

		});
		task.execute();
	}
}
