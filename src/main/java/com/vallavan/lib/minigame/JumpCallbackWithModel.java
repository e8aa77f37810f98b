/*
 * Jump listener for the category screen, using the activity as context.
 */
package com.vallavan.lib.minigame;

final class JumpCallbackWithModel extends GameJumpListener {
    JumpCallbackWithModel(MiniMoreActivity screen) {
        super(screen);
    }
}
