/*
 * Holds the app id, code and mobile fields of a user-info request, with setters only and no
 * getters.
 */
package com.vallavan.lib.leto.api.bean;

public class UserInfoRequestBean {
    private String app_id;
    private String code;
    private String mgc_mobile;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }
}
