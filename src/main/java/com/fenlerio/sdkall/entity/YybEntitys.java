/*
 * Plain holder for five string values (ret, balance, orderId, save_amt and qyPy), with a getter
 * and a setter for each and a toString that prints them all; nothing here parses or checks the
 * values.
 */
package com.fenlerio.sdkall.entity;

public class YybEntitys {
	/**
	 * Public fields, so callers can also skip the accessors.
	 */
	public String ret,balance,orderId,save_amt,qyPy;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderid) {
		this.orderId = orderid;
	}

	public String getSave_amt() {
		return save_amt;
	}

	public void setSave_amt(String save_amt) {
		this.save_amt = save_amt;
	}

	public String getQyPy() {
		return qyPy;
	}

	public void setQyPy(String qyPy) {
		this.qyPy = qyPy;
	}

	
	@Override
	public String toString() {
		return "YybEntitys [ret=" + ret + ", balance=" + balance + ", orderId="
				+ orderId + ", save_amt=" + save_amt + ", qyPy=" + qyPy + "]";
	}

}
