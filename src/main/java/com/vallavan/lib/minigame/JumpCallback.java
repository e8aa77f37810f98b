/*
 * Jump listener for the category screen, using that activity as context.
 */
package com.vallavan.lib.minigame;

final class JumpCallback extends GameJumpListener {
    JumpCallback(MiniMoreActivity screen) {
        super(screen);
    }
}
