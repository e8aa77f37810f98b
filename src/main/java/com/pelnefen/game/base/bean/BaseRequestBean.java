/*
 * Fields common to a request: a nested DeviceBean, the package name, the app id and the user
 * token. The class is set-only, so an unset String stays null until its setter runs.
 */
package com.pelnefen.game.base.bean;

public class BaseRequestBean {
    private DeviceBean device;
    private String packagename;
    private String app_id;
    private String user_token;

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
