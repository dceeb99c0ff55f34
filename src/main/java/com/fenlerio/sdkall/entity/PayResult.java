/*
 * Payment outcome that buildJson writes as five keys, one per field; parseJson is empty.
 * orderStatus is a bare int whose meanings are not defined here.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果通知 （成功，失败，退出）
 * 
 */

public class PayResult extends JsonParseInterface {
	public int paymentId;
	public String orderId;
	public int orderStatus;
	public String orderDescr;
	public String Sdkorderid;


	public PayResult() {
	}
	
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("paymentId", paymentId);
			put("orderId", orderId);
			put("orderStatus", orderStatus);
			put("orderDescr", orderDescr);
			// The key keeps the capital S of the field name, so readers must match that case
			// exactly.
			put("Sdkorderid",Sdkorderid);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a put throws; the caller gets null.
		return null;

	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String getShortName() {
		return "chargeresult";
	}

	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId
				+ ", orderStatus=" + orderStatus + ", orderDescr="
				+ orderDescr +"sdkorderid = "+Sdkorderid+ "]";
	}
}
