/*
 * Reply holding one code string, which is null when the reply had none.
 */
package com.pelnefen.game.base.bean;

public class LoginCodeResultBean {
    private String code;

    public String getCode() {
        return code;
    }
}
