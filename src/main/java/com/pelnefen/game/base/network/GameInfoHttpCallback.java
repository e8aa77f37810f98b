/*
 * Passes decoded game info from the HTTP layer to a GameInfoLoader.GameInfoCallback. A null result
 * becomes an error that names the gameId, and a request failure is forwarded as its message.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class GameInfoHttpCallback extends HttpCallbackDecode<GameModel> {
    final GameInfoLoader.GameInfoCallback listener;
    final String gameId;

    GameInfoHttpCallback(Context ctx, String authKey, GameInfoLoader.GameInfoCallback listener, String gameId) {
        super(ctx, authKey);
        this.listener = listener;
        this.gameId = gameId;
    }

    /**
     * Empty: nothing needs to run when the request finishes.
     */
    @Override
    public final void onFinish() {
    }

    /**
     * For example, a null result for gameId 42 yields the fixed error text followed by ",
     * gameId=42".
     */
    @Override
    public final void onDataSuccess(GameModel resultBean) {
        if (resultBean != null) {
            if (listener != null) {
                listener.onGameInfo(resultBean);
            }
        } else {
            if (listener != null) {
                listener.onError("\u83b7\u53d6\u6e38\u620f\u4fe1\u606f\u5931\u8d25, gameId=" + gameId);
            }
        }
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (listener != null) {
            listener.onError(strMsg);
        }
    }
}
