/*
 * Pull-to-refresh for the game centre screen: each pull calls the activity's loadGameList again.
 */
package com.vallavan.lib.minigame;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh asks the server for the game list again.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MiniGameActivity activity;

    RefreshListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadGameList();
    }
}
