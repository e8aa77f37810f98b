/*
 * Set-only request for an SMS code with user_token, mobile and smstype; each stays null until its
 * setter runs.
 */
package com.pelnefen.game.base.bean;

public class SmsSendRequestBean {
    private String user_token;
    private String mobile;
    private String smstype;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
