/*
 * Reuses MoreGameAdapter for binding and only caps the number of items.
 */
package com.vallavan.lib.minigame;

import android.content.Context;

import com.pelnefen.game.base.bean.GameModel;

import java.util.List;

/**
 * The grid of a game centre category row: at most 8 games (icon over name); a tap jumps into the game.
 */
public class GameGridAdapter extends MoreGameAdapter {
    static final int MAX_GAMES = 8;

    public GameGridAdapter(Context context, List<GameModel> games, IGameSwitchListener listener) {
        super(context, games, listener, "R.layout.leto_minigame_item_game_grid");
    }

    @Override
    public int getCount() {
        // For example, 12 games show 8, 5 games show all 5, and an empty list shows none.
        return Math.min(games.size(), MAX_GAMES);
    }
}
