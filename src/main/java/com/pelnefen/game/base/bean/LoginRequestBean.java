/*
 * Set-only login request with username, password, mobile, user_token and app_id. The fields are
 * never read back here, and any one left unset stays null.
 */
package com.pelnefen.game.base.bean;

public class LoginRequestBean {
    private String username;
    private String password;
    private String mobile;
    private String user_token;
    private String app_id;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
