/*
 * Request body carrying only a type number, 0 until it is set.
 */
package com.pelnefen.game.base.bean;

public class MiniGameRequestBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
