/*
 * Game role snapshot that the game fills in and that buildJson sends out as JSON under keys
 * matching the field names. parseJson is empty, so data only goes outward. Level, VIP and balance
 * are kept as strings and passed on without any parsing.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description ：游戏角色对象
 */

public class LSGameRoleInfo extends JsonParseInterface {

	public String roleId;
	public String roleName;
	public String roleLevel;
	public String serverName;
	public String serverId;
	public String createRoleTime;
	public String roleUpLevelTime;
	public String partyName;
	public String vip;
	public String balance;
	/**
	 * infoType starts at -1 and is serialized as -1 unless the caller sets it, while every string
	 * field left unset goes out as null.
	 */
	public int infoType =-1;

	public LSGameRoleInfo() {

	}

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("roleId", roleId);
			put("roleName", roleName);
			put("roleLevel", roleLevel);
			put("serverName", serverName);
			put("serverId", serverId);
			put("infoType",infoType);
			put("createRoleTime", createRoleTime);
			put("roleUpLevelTime", roleUpLevelTime);
			put("partyName", partyName); // 帮会
			put("vip", vip);
			put("balance", balance);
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
		return "roleInfo";
	}

	@Override
	public String toString() {
		return "QYGameRoleInfo [roleId=" + roleId
				+ ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", serverName=" + serverName + ", serverId=" + serverId
				+ ", infoType=" + infoType + ", createRoleTime=" + createRoleTime
				+ ", roleUpLevelTime=" + roleUpLevelTime + ", partyName="
				+ partyName + ", vip=" + vip + ", balance=" + balance + "]";
	}
}
