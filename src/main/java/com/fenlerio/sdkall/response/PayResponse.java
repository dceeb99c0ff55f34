/*
 * A Response subtype whose payload is the ChargeResult of a recharge order, held in data.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.ChargeResult;

/**
 * 
 * 充值订单信息
 * 
 */
public class PayResponse extends Response {

	public ChargeResult data;

	public ChargeResult getData() {
		return data;
	}

	public void setData(ChargeResult data) {
		this.data = data;
	}

	
}
