package com.fenlerio.sdk.inner.base;

/**
 * The role reported when entering the game.
 */
public class EnterGameBean {
    public String uid;
    public String userName;
    public String roleName;
    public String roleID;
    public String roleLV;
    public String serverID;
    public String serverName;
    public String rechargeLV;
    public String extendstr;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }
}
