/*
 * Request carrying only a mobile, which is null until setMobile runs.
 */
package com.pelnefen.game.base.bean;

public class MgcPropertyRequestBean {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
