/*
 * Receives the decoded category response and updates the category screen's list or empty view.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.view.View;

import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;

/**
 * Lists the category's games, or shows the empty view when there are none.
 */
final class CategoryCallback extends HttpCallbackDecode<GameTypeModel> {
    final MiniGameCategoryActivity activity;

    CategoryCallback(Context context, MiniGameCategoryActivity activity, String authKey) {
        super(context, authKey);
        this.activity = activity;
    }

    @Override
    public final void onDataSuccess(GameTypeModel data) {
        // Null data, a null list and an empty list all count as empty.
        boolean empty = data == null || data.getGameList() == null || data.getGameList().isEmpty();
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            // The data is stored on the screen before bindGames is called.
            activity.gameType = data;
            activity.bindGames();
        }
    }

    @Override
    public final void onFailure(String code, String msg) {
        // The base class handles the failure first; the screen then shows its empty view.
        super.onFailure(code, msg);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
