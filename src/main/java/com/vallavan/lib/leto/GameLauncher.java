/*
 * Starts LetoActivity for a game whose files are already in its game directory, passing the ids,
 * the game directory and the game as JSON extras.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.PathUtil;
import com.vallavan.lib.leto.main.LetoActivity;

/**
 * Opens a game whose package is already unzipped into its game directory.
 */
public final class GameLauncher {

    /**
     * The directory is worked out again from gameId with PathUtil.getGameDir, the same directory
     * Leto unzips into.
     */
    public static void start(Context context, String srcAppId, String centerSource, String gameId, String zipPath, boolean flag, GameModel game) {
        Intent intent = new Intent(context, LetoActivity.class);
        intent.putExtra("app_id", gameId);
        intent.putExtra("src_app_id", srcAppId);
        intent.putExtra("center_source", centerSource);
        intent.putExtra("app_path", PathUtil.getGameDir(context, gameId).getAbsolutePath());
        // GameModel travels as a JSON string extra, so the activity has to parse it again.
        intent.putExtra("game_model", new Gson().toJson(game));
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
