/*
 * Tap on a category's more button in MinigameAdapter. It opens MiniMoreActivity with the
 * category's type id, title and index, plus the source game's orientation, app id and path, taken
 * from the adapter.
 */
package com.vallavan.lib.minigame;

import android.content.Intent;
import android.view.View;

import com.pelnefen.game.base.bean.GameTypeModel;

/**
 * Opens every game of the row's category. The category's type id is the one its games carry.
 */
final class MoreGamesClickListener implements View.OnClickListener {
    final MinigameAdapter adapter;
    final int position;

    MoreGamesClickListener(MinigameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Adapter positions run one ahead of category indexes. For example, position 3 reads
        // gameModels index 2, and that same 2 is sent as categoryIndex.
        GameTypeModel gameType = adapter.gameModels.get(position - 1);
        Intent intent = new Intent(adapter.mContext, MiniMoreActivity.class);
        // The type id is read from the category's first game, so the category must hold at least
        // one game.
        intent.putExtra("GameType", gameType.getGameList().get(0).getType_id());
        intent.putExtra("GameTitle", gameType.getName());
        intent.putExtra("categoryIndex", position - 1);
        intent.putExtra("app_orientation", adapter.mOrientation);
        intent.putExtra("src_app_id", adapter.mSrcAppId);
        intent.putExtra("src_app_path", adapter.mSrcAppPath);
        adapter.mContext.startActivity(intent);
    }
}
