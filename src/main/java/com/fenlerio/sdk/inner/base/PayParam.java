package com.fenlerio.sdk.inner.base;

/**
 * One order as the game asked for it; the pay page reads it from BaseInfo.payParam.
 */
public class PayParam {
    public String uid;
    public String userName;
    public String price;
    public String serverName;
    public String serverId;
    public String roleName;
    public String roleID;
    public String roleLevel;
    public String goodsName;
    public String goodsID;
    public String cpOrder;
    public String extendstr;
    /**
     * The order's id as reported back to the game: the game's own order id.
     */
    public String orderId;

    public PayParam(String uid, String userName, String price, String serverName, String serverId,
                    String roleName, String roleID, String roleLevel, String goodsName,
                    String goodsID, String cpOrder, String extendstr) {
        this.uid = uid;
        this.userName = userName;
        this.price = price;
        this.serverName = serverName;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleID = roleID;
        this.roleLevel = roleLevel;
        this.goodsName = goodsName;
        this.goodsID = goodsID;
        this.cpOrder = cpOrder;
        this.extendstr = extendstr;
        this.orderId = cpOrder;
    }

    public String getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getOrderId() {
        return orderId;
    }
}
