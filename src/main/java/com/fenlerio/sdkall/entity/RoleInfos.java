/*
 * Holds one role's values as public fields, each with a getter and setter. Every field but
 * infoType is a String, so levels, times, vip and balance stay exactly as the caller set them. No
 * field is checked, converted or tied to another.
 */
package com.fenlerio.sdkall.entity;

/**
 * 游戏角色信息，infoType 0：创建角色；1：进入游戏
 */
public class RoleInfos {

	/**
	 * infoType defaults to 0, which the class comment gives as creating a role, so an object whose
	 * infoType was never set reads as that case.
	 */
	public int infoType;
	public String roleId;
	public String roleLevel;
	public String serverId;
	public String roleName;
	public String serverName;
	/**
	 * Both time fields are plain strings, so this class enforces no date or number format on them.
	 */
	public String roleUpLevelTime;
	public String createRoleTime;
	public String vip;
	public String partyName;
	public String balance;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleUpLevelTime() {
		return roleUpLevelTime;
	}

	public void setRoleUpLevelTime(String roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
