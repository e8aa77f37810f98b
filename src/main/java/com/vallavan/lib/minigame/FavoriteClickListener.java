/*
 * Opens the category screen listing the user's favourite games.
 */
package com.vallavan.lib.minigame;

import android.view.View;

/**
 * Opens the user's favourite games: the server keeps them as the category of type id 0, looked up
 * with the user token like any other category.
 */
final class FavoriteClickListener implements View.OnClickListener {
    static final String FAVORITE_TYPE_ID = "0";
    final MiniGameActivity activity;

    FavoriteClickListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the game centre's orientation, app id and source path on, so the favourites
        // screen matches the screen that opened it.
        MiniGameCategoryActivity.start(activity, FAVORITE_TYPE_ID, "我的收藏", 0, activity.orientation, activity.appId, activity.srcAppPath);
    }
}
