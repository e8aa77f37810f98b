/*
 * Login reply that LoginControl keeps. mobile and user_token have setters, so LoginControl.save
 * can rewrite them; mem_id has only a getter and keeps the decoded value.
 */
package com.pelnefen.game.base.bean;

public class LoginResultBean {
    private String mobile;
    private String user_token;
    private String mem_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getMem_id() {
        return mem_id;
    }
}
