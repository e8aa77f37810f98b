/*
 * Each game view gets its own listener, which holds the game bound to that view.
 */
package com.vallavan.lib.minigame;

import android.view.View;

import com.pelnefen.game.base.bean.GameModel;

/**
 * A tap on a game of any list hands its model to the screen's switch listener.
 */
final class GameClickListener implements View.OnClickListener {
    final IGameSwitchListener listener;
    final GameModel game;

    GameClickListener(IGameSwitchListener listener, GameModel game) {
        this.listener = listener;
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        // With no switch listener, the tap is ignored.
        if (listener != null) listener.onJump(game);
    }
}
