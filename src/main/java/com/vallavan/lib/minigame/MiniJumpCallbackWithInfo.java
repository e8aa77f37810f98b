/*
 * Identical in code to MiniJumpCallback: a GameJumpListener whose constructor only hands the
 * MiniGameActivity to the superclass.
 */
package com.vallavan.lib.minigame;

final class MiniJumpCallbackWithInfo extends GameJumpListener {
    MiniJumpCallbackWithInfo(MiniGameActivity screen) {
        super(screen);
    }
}
