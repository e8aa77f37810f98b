/*
 * Server reply for a category screen. A body with a game list is stored on the MiniMoreActivity
 * and shown. A null body or list is ignored, and failures are left entirely to the base class.
 */
package com.vallavan.lib.minigame;

import android.content.Context;

import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;

/**
 * Lists the games of the category the server returned.
 */
final class GameTypeCallback extends HttpCallbackDecode<GameTypeModel> {
    final MiniMoreActivity activity;

    GameTypeCallback(Context context, MiniMoreActivity activity, String authKey) {
        super(context, authKey);
        this.activity = activity;
    }

    @Override
    public final void onDataSuccess(GameTypeModel data) {
        if (data != null && data.getGameList() != null) {
            activity.gameType = data;
            activity.showGameList();
        }
    }
}
