/*
 * Set-only request carrying app_from, app_to, mem_id and mobile; any field not set stays null.
 */
package com.pelnefen.game.base.bean;

public class JumpGameRequestBean {
    private String app_from;
    private String app_to;
    private String mem_id;
    private String mobile;

    public void setApp_from(String app_from) {
        this.app_from = app_from;
    }

    public void setApp_to(String app_to) {
        this.app_to = app_to;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
