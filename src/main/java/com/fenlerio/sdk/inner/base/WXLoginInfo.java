/*
 * Serializable holder for a WX user's id, nickname and avatar, with a getter and setter for each
 * field.
 */
package com.fenlerio.sdk.inner.base;

import java.io.Serializable;

public class WXLoginInfo implements Serializable {
    public String userId;
    public String wxName;//昵称
    /**
     * Stored as given; this class does not check its format.
     */
    public String wxHead;//头像


    public String getUserId() {
        return userId;
    }
    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public String getWxName() {
        return wxName;
    }
    public void setWxName(String wx_name) {
        this.wxName = wx_name;
    }

    public String getWxHead() {
        return wxHead;
    }
    public void setWxHead(String wx_head) {
        this.wxHead = wx_head;
    }
}
