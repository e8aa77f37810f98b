/*
 * Click handler for one row of the guess-you-like list: it asks Leto to jump to that row's game,
 * passing the host's app id and the game id as a string. It reaches the context and the host
 * through the adapter it was built with.
 */
package com.vallavan.lib.leto.api.feature;

import android.view.View;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;

final class GameItemClickListener implements View.OnClickListener  {

    final GuessYouLikeApi.GuessAdapter adapter;

    final GameModel game;
    GameItemClickListener(
            GuessYouLikeApi.GuessAdapter guessAdapter,
            GameModel gm) {
        this.adapter = guessAdapter;
        this.game = gm;
    }

    @Override
    public final void onClick(View view) {
        Leto.getInstance().jumpGameWithGameInfo(adapter.context, adapter.guessYouLikeApi.host.getAppId(), String.valueOf(game.getId()), game, null);
    }
}
