package com.fenlerio.sdk.inner.ui.elp.bean;

/**
 * One withdrawal amount offered by the server (Sdk/User/redLevel). money is a numeric string in
 * yuan.
 */
public class Gear {

    public String id;
    public String money;

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
