/*
 * Holds four fields of a code-to-session request, set one at a time. There are no getters, so the
 * values can only be read through reflection.
 */
package com.vallavan.lib.leto.api.bean;

public class JsCode2SessionRequestBean {
    private String appid;
    private String grant_type;
    private String secret;
    private String js_code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setJs_code(String js_code) {
        this.js_code = js_code;
    }
}
