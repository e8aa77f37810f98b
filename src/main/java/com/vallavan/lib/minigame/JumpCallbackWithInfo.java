/*
 * Jump listener for a game list fragment, using the fragment's activity as context.
 */
package com.vallavan.lib.minigame;

final class JumpCallbackWithInfo extends GameJumpListener {
    JumpCallbackWithInfo(GameListFragment screen) {
        super(screen.getActivity());
    }
}
