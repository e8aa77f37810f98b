/*
 * Wraps a millisecond count in a public, mutable long field.
 */
package com.pelnefen.game.base.model;

public final class TimeStamp {
    public long millis;

    public TimeStamp(long millis) {
        this.millis = millis;
    }
}
