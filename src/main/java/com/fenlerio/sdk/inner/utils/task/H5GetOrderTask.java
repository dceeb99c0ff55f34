package com.fenlerio.sdk.inner.utils.task;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.service.PayService;

/**
 * Asks the server for an order for the H5 pay page and keeps the order number it gives on the
 * current order (BaseInfo.payParam), where the pay-result check reads it.
 */
public class H5GetOrderTask {

	public void getOrderId(final String uid, final String userName, final String price, final String serverID,
						   final String roleName, final String goodsName, final String goodsID,
						   final String cpOrder, final String extendstr) {

		TaskUtils task = new TaskUtils(new TaskCallback() {

			@Override
			public void onPreTask() {
			}

			@Override
			public HttpResultData onBackGroudTask() {
				PayService payService = new PayService();
				// Runs off the main thread. Only uid, userName, serverID, roleName, goodsName,
				// goodsID and extendstr are sent.
				return payService.createOrder(uid, userName, serverID, roleName, goodsName, goodsID, extendstr);
			}

			@Override
			public void OnUpdateProgress(int progress) {
			}

			@Override
			public void OnPostTask(HttpResultData res) {
				try {
					LogUtil.e("order: " + res.toString());
					// A null res, or data without order_number, throws here and is reported like a
					// failed code.
					if (res.code == 1) {
						ControlCenter.getInstance().getBaseInfo().payParam.orderId = res.data.getString("order_number");
					} else {
						// On failure the order id keeps whatever value it had before.
						ControlCenter.getInstance().notifyResult(-3, "获取订单号失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ControlCenter.getInstance().notifyResult(-3, "获取订单号失败");
				}
			}

		});
		task.execute();
	}
}
