package com.fenlerio.sdk.inner.base;

/**
 * One saved account: user name, password, and whether the bind-phone tip is still shown for it.
 */
public class LoginInfo {
    public String u;
    public String p;
    /**
     * True while the bind-phone tip is shown after a login with this account.
     */
    public boolean tip = true;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Turns the bind-phone tip off for this account (不再提示).
     */
    public void setTip() {
        this.tip = false;
    }
}
