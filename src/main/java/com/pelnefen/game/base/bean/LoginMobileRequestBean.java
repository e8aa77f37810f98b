/*
 * Set-only request with both mgc_mobile and mobile, plus smscode, smstype and user_token. The two
 * mobile fields are separate: each must be set on its own, or it stays null.
 */
package com.pelnefen.game.base.bean;

public class LoginMobileRequestBean {
    private String mgc_mobile;
    private String mobile;
    private String smscode;
    private String smstype;
    private String user_token;

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
