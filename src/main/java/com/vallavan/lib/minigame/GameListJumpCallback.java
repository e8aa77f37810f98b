/*
 * Jump listener for a game list fragment; the fragment's activity is the toast context.
 */
package com.vallavan.lib.minigame;

final class GameListJumpCallback extends GameJumpListener {
    GameListJumpCallback(GameListFragment screen) {
        super(screen.getActivity());
    }
}
