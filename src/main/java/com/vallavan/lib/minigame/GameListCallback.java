/*
 * Server reply for the game centre list. A non-null result replaces the activity's result and is
 * written to the cache file. After success, a null body or a failure, the activity is always asked
 * to update.
 */
package com.vallavan.lib.minigame;

import android.content.Context;

import com.pelnefen.game.base.bean.MinigameResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;

/**
 * Keeps the game centre's list from the server (also in the local cache) and updates the screen;
 * on failure only the spinner stops.
 */
final class GameListCallback extends HttpCallbackDecode<MinigameResultBean> {
    final MiniGameActivity activity;

    GameListCallback(Context context, MiniGameActivity activity, String authKey) {
        super(context, authKey);
        this.activity = activity;
    }

    @Override
    public final void onDataSuccess(MinigameResultBean data) {
        if (data != null) {
            activity.result = data;
            // The loader stays null until something creates it (LoadGamesTask does). In that case
            // the reply is shown but not cached.
            if (activity.loader != null) activity.loader.save(data);
        }
        MiniGameActivity.postUpdate(activity);
    }

    @Override
    public final void onFailure(String code, String msg) {
        // Calling super first keeps the base class's own failure handling.
        super.onFailure(code, msg);
        MiniGameActivity.postUpdate(activity);
    }
}
