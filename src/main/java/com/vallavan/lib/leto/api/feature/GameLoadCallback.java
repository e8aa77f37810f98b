/*
 * Receives the game info looked up for an appId. A found game is handed to
 * MiniProgramNavigator.loadGame and answered with code 0, and a missing one is answered with 1. A
 * lookup error either falls back to a random recommended game or answers 1, depending on
 * fallbackOnFailure.
 */
package com.vallavan.lib.leto.api.feature;

import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameInfoLoader;

final class GameLoadCallback implements GameInfoLoader.GameInfoCallback {
    final MiniProgramNavigator navigator;
    final ApiCallback responder;
    final String event;
    final boolean fallbackOnFailure;

    GameLoadCallback(MiniProgramNavigator navigator, ApiCallback responder, String event, boolean fallbackOnFailure) {
        this.navigator = navigator;
        this.responder = responder;
        this.event = event;
        this.fallbackOnFailure = fallbackOnFailure;
    }

    @Override
    public final void onGameInfo(GameModel gameModel) {
        if (gameModel != null) {
            this.navigator.loadGame(gameModel);
            // Code 0 is sent as soon as loadGame returns, which can be before a download it
            // started has finished.
            this.navigator.sendResult(this.responder, this.event, 0);
        }
        else {
            this.navigator.sendResult(this.responder, this.event, 1);
        }
    }

    @Override
    public final void onError(String message) {
        if (this.fallbackOnFailure) {
            // Try a random recommended game instead
            this.navigator.loadRandomGame(this.event, this.responder);
        } else {
            this.navigator.sendResult(this.responder, this.event, 1);
        }
    }
}
