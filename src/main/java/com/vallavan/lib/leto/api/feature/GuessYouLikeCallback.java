/*
 * Receives the game list that GuessYouLikeApi.show requested, stores it in the api, reveals the
 * container and installs a fresh adapter on its recyclerView. onFailure does nothing, so the strip
 * stays as it was.
 */
package com.vallavan.lib.leto.api.feature;

import android.view.View;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameListLoader;

import java.util.List;

final class GuessYouLikeCallback implements GameListLoader.GameListCallback {
    final GuessYouLikeApi guessYouLike;

    GuessYouLikeCallback(GuessYouLikeApi guessYouLikeApi) {
        guessYouLike = guessYouLikeApi;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(List<GameModel> g) {
        // A non-empty existing list is refilled in place; otherwise the loaded list g becomes the
        // api's list itself, and either way the new adapter gets api.games.
        if( guessYouLike.games != null && guessYouLike.games.size() > 0 ) {
            guessYouLike.games.clear();
            guessYouLike.games.addAll(g);
        } else {
            guessYouLike.games = g;
        }

        if( guessYouLike.container != null ) {
            guessYouLike.container.setVisibility(View.VISIBLE);
        }

        guessYouLike.adapter = guessYouLike.new GuessAdapter(guessYouLike.context, guessYouLike.games);
        guessYouLike.recyclerView.setAdapter(guessYouLike.adapter);
    }
}
