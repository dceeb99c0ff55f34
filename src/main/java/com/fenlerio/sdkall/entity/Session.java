/*
 * Holds one account session's user, login, binding and payment-flag fields, and converts it to and
 * from a JSONObject through helpers inherited from JsonParseInterface. buildJson writes the fields
 * into a fresh inherited json object. parseJson stores the given object and reads each field back
 * by key. getShortName supplies the fixed name "session".
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends JsonParseInterface {
	public static String CLASS_NAME=Session.class.getSimpleName();
	@Deprecated
	public String userId;
	public String userAccount;
	public String password;
	public double money;
	public String loginTime;
	public String sign;
	public String newPassword;
	public int accountType;
	public String nickName;
	public String sex;
	public String birthday;
	public String bindMobile;
	public String bindEmail;
	public String qq;
	public int isAgentPubeit;
	public int isfastPay;
	public int noLoginPay;
	public int isShowBind;
	public String tokenId;
	public String gmUid;
	
	public String platformUserId;
	/**
	 * Boxed, so a Session built in code can leave it unset; buildJson then leaves the productId
	 * key out.
	 */
	public Integer productId;
	
	
	public Session() {
		super();
	}
	@Override
	public JSONObject buildJson() {
		try {
			// A new object on each call, so a build never carries keys over from an earlier build
			// or a parsed object; the put calls below write into this inherited field.
			json = new JSONObject();
			put("userId", userId);
			put("platformUserId", platformUserId);
			put("userAccount", userAccount);
			put("password", password);
			put("money", money);
			put("loginTime", loginTime);
			put("sign", sign);
			put("newPassword", newPassword);
			put("accountType", accountType);
			put("nickName", nickName);
			put("sex",sex);
			put("birthday",birthday);
			put("bindMobile",bindMobile);
			put("bindEmail",bindEmail);
			put("qq",qq);
			put("isAgentPubeit",isAgentPubeit);
			put("isfastPay",isfastPay);
			put("noLoginPay",noLoginPay);
			put("isShowBind",isShowBind);
			put("tokenId",tokenId);
			// gmUid and productId are the only fields behind a null check; every other field is
			// passed to put whatever its value.
			if(gmUid!=null){
				put("gmUid",gmUid);
			}
			if(productId!=null){
				put("productId", productId.intValue());
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public void parseJson(JSONObject json) {
		if(json==null){
			return ;
		}
		// Stored before the reads because the getters take only a key and so must find the object
		// already in place.
		this.json=json;
		userId=getString("userId");
		platformUserId=getString("platformUserId");
		userAccount = getString("userAccount");
		password=getString("password");
		money=getDouble("money", 0.0);
		loginTime=getString("loginTime");
		sign=getString("sign");
		newPassword=getString("newPassword");
		accountType=getInt("accountType", 0);
		nickName=getString("nickName");
		sex=getString("sex");
		birthday=getString("birthday");
		bindMobile=getString("bindMobile");
		bindEmail=getString("bindEmail");
		qq=getString("qq");
		isAgentPubeit=getInt("isAgentPubeit", 0);
		isfastPay=getInt("isfastPay", 0);
		noLoginPay=getInt("noLoginPay", 0);
		isShowBind=getInt("isShowBind", 0);
		tokenId=getString("tokenId");
		gmUid=getString("gmUid");
		// Read through getInt with a fallback of 0, so here productId gets a value from getInt
		// instead of being left null as in a freshly built Session.
		productId=getInt("productId", 0);
	}
	@Override
	public String getShortName() {
		return "session";
	}
	@Override
	public String toString() {
		return "Session [userId=" + userId + ", userAccount=" + userAccount
				+ ", password=" + password + ", money=" + money
				+ ", loginTime=" + loginTime + ", sign=" + sign
				+ ", newPassword=" + newPassword + ", accountType="
				+ accountType + ", nickName=" + nickName + ", sex=" + sex
				+ ", birthday=" + birthday + ", bindMobile=" + bindMobile
				+ ", bindEmail=" + bindEmail + ", qq=" + qq + ", isAgentPubeit="
				+ isAgentPubeit + ", isfastPay=" + isfastPay + ", noLoginPay="
				+ noLoginPay + ", isShowBind=" + isShowBind + ", tokenId="
				+ tokenId+", platformUserId="+platformUserId+", productId="+productId+"]";
	}


}
