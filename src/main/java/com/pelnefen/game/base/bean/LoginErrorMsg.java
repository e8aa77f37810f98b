/*
 * Both fields are public and mutable; code is a String, not a number.
 */
package com.pelnefen.game.base.bean;

/**
 * Error code and message handed to MgcLoginListener.loginError.
 */
public class LoginErrorMsg {
    public String code;
    public String msg;

    public LoginErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
