package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnefen.game.base.bean.GameModel;

import java.util.List;

/**
 * Fills the fragment's list with the saved games of its type, then shows them (or the empty view).
 */
final class GameListLoadTask extends AsyncTask<Void, Void, List<GameModel>> {
    final GameListFragment fragment;
    final Context context;

    GameListLoadTask(GameListFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    protected List<GameModel> doInBackground(Void... voids) {
        return new MiniGameLoader(context).loadGames(fragment.gameType);
    }

    @Override
    protected void onPostExecute(List<GameModel> games) {
        if (fragment.getActivity() == null) return;
        fragment.games.clear();
        fragment.games.addAll(games);
        GameListFragment.showGames(fragment);
    }
}
