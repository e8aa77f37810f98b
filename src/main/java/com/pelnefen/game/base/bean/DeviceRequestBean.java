/*
 * Request body carrying only a type number, which is 0 until setType runs.
 */
package com.pelnefen.game.base.bean;

public class DeviceRequestBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
