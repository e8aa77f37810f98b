/*
 * Reply with one int, ttProperty, which is 0 when it was never set.
 */
package com.pelnefen.game.base.bean;

public class MgcPropertyResultBean {
    private int ttProperty;

    public int getTtProperty() {
        return ttProperty;
    }
}
