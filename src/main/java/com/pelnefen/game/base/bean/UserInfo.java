/*
 * Public mutable fields matching the two columns of LoginDbHelper's userlogin table.
 */
package com.pelnefen.game.base.bean;

/**
 * The cached account of the table userlogin (username is the mobile).
 */
public class UserInfo {
    public String username;
    public String password;
}
