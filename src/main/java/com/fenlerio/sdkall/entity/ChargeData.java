/*
 * Payment request that the game fills before a charge and that converts to and from JSON. It uses
 * the inherited json field and the put/getString/getInt helpers of JsonParseInterface. buildJson
 * replaces json with a new object and writes fourteen fields under their own names. parseJson
 * adopts the given object and reads the same fourteen keys back. googName and number live only in
 * memory and in toString, because neither JSON method touches them.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付提交数据
 */
public class ChargeData extends JsonParseInterface implements Serializable {
	public String roleId;
	public String roleName;
	public String serverId;
	public String money;
	/**
	 * paymentId and isfmm start at 0, and parseJson passes 0 as their fallback, so a missing key
	 * gives the same value as a new object.
	 */
	public int paymentId = 0;
	public String callBackInfo;
	public String syncGameUrl;
	public String googName;  //产品名称
	public String number;//产品数量
	public String goodsType;
	public String productId;
	public int isfmm = 0;
	public String spCode;
	public String cmdUp;
	public String attr;
	public String cpOrderId;


	public ChargeData() {

	}
	@Override
	public JSONObject buildJson() {
		try {
			// A fresh object on each call means keys from an earlier build never remain.
			json = new JSONObject();
			put("roleId", roleId);
			put("roleName", roleName);
			put("serverId", serverId);
			put("money", money);
			put("paymentId", paymentId);
			put("callBackInfo", callBackInfo);
			put("syncGameUrl", syncGameUrl);
			put("goodsType", goodsType);
			put("productId", productId);
			put("isfmm", isfmm);
			put("spCode", spCode);
			put("cmdUp", cmdUp);
			put("attr", attr);
			put("cpOrderId", cpOrderId);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a put throws; callers then receive null instead of a partial object.
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null argument returns early, so every field keeps its current value.
		if (json == null)
			return;
		// Must come before the getters, because getString and getInt read from this json field.
		this.json = json;
		roleId = getString("roleId");
		roleName = getString("roleName");
		serverId = getString("serverId");
		money = getString("money");
		paymentId = getInt("paymentId", 0);
		callBackInfo = getString("callBackInfo");
		syncGameUrl = getString("syncGameUrl");
		goodsType = getString("goodsType");
		productId = getString("productId");
		isfmm = getInt("isfmm", 0);
		spCode = getString("spCode");
		cmdUp = getString("cmdUp");
		attr = getString("attr");
		cpOrderId = getString("cpOrderId");
	}

	@Override
	public String getShortName() {
		return "g";
	}
	@Override
    public String toString() {
        return "ChargeData [roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", money=" + money + ", paymentId="
                + paymentId + ", callBackInfo=" + callBackInfo
                + ", syncGameUrl=" + syncGameUrl + ", googName=" + googName
                + ", number=" + number + ", serverType="
                + goodsType + ", productId=" + productId +", isfmm=" + isfmm + ", spCode=" + spCode
				+", cmdUp=" + cmdUp + ", cpOrderId=" + cpOrderId + "]";
    }
}
