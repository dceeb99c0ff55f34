/*
 * Holds one history entry as two strings, with plain getters and setters and a toString of both
 * fields.
 */
package com.fenlerio.sdk.inner.ui.elp.bean;

public class MdBean {

    /**
     * MdAdapter parses this as a whole number of seconds, so it must be numeric.
     */
    public String addtime; // 添加时间
    public String total_amount; // 总金额

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTotalAmount() {
        return total_amount;
    }

    public void setTotalAmount(String totalAmount) {
        this.total_amount = totalAmount;
    }

    @Override
    public String toString() {
        return "MdBean{" +
                "addtime='" + addtime + '\'' +
                ", total_amount='" + total_amount + '\'' +
                '}';
    }
}
