/*
 * A GameJumpListener adding no behaviour of its own; the constructor only passes the
 * MiniGameActivity to the superclass.
 */
package com.vallavan.lib.minigame;

final class MiniJumpCallback extends GameJumpListener {
    MiniJumpCallback(MiniGameActivity screen) {
        super(screen);
    }
}
