/*
 * Holds one payment's values in public fields, each with a setter. All but gameGold, noticeUrl and
 * rate also have a getter, so those three can only be read through the field itself. Nothing is
 * checked or converted here.
 */
package com.fenlerio.sdkall.entity;

/**
 * 游戏支付信息
 */
public class LSPayInfo {

	public String callBackStr;
	public String cpOrderId;
	public String gameGold;
	public String productName;
	public String goodAccunt;
	public String noticeUrl;
	public String productId;
	/**
	 * rate is the only int field, so it reads 0 until setRate is called, while every String field
	 * stays null until set.
	 */
	public int rate;
	public String roleId;
	public String roleName;
	/**
	 * money is kept as text, so no number format or range is enforced by this class.
	 */
	public String money;

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getGoodAccunt() {
		return goodAccunt;
	}

	public void setGoodAccunt(String goodAccunt) {
		this.goodAccunt = goodAccunt;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
