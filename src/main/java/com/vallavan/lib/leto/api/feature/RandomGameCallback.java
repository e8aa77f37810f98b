/*
 * Handles the recommended-game list fetched after a failed lookup. An empty list or a fetch
 * failure answers code 1; otherwise one game is picked at random and looked up by its id.
 */
package com.vallavan.lib.leto.api.feature;

import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameListLoader;

import java.util.List;
import java.util.Random;

final class RandomGameCallback implements GameListLoader.GameListCallback {
    final MiniProgramNavigator navigator;
    final ApiCallback responder;
    final String event;

    RandomGameCallback(MiniProgramNavigator navigator, ApiCallback responder, String event) {
        this.navigator = navigator;
        this.responder = responder;
        this.event = event;
    }

    @Override
    public final void onSuccess(List<GameModel> guessYouLikes) {
        if (guessYouLikes.isEmpty()) {
            this.navigator.sendResult(this.responder, this.event, 1);
        }
        else {
            GameModel randomGame = (guessYouLikes.get(new Random().nextInt(guessYouLikes.size())));
            // Example: 5 games give an index from 0 to 4. false keeps a second failure from
            // fetching yet another random game.
            this.navigator.launchMiniProgram(String.valueOf(randomGame.getId()), this.event, this.responder, false);
        }
    }

    @Override
    public final void onFailure() {
        this.navigator.sendResult(this.responder, this.event, 1);
    }
}
