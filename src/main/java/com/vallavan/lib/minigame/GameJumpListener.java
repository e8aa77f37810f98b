/*
 * Every game screen uses this one jump listener. It logs progress and completion; on an error it
 * logs the error and its extra text and shows a short toast. Subclasses only choose which context
 * to pass.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;

/**
 * Hears a game jump started from a game centre screen: the game opens by itself when its package
 * is ready; a failure is told to the user.
 */
class GameJumpListener implements IDownloadListener {
    final Context context;

    GameJumpListener(Context context) {
        this.context = context;
    }

    @Override
    public void onProgressUpdate(int percent, long currentLength) {
        Log.d("GameJumpListener", "download: " + percent + "%");
    }

    @Override
    public void onComplete(String filepath) {
        Log.d("GameJumpListener", "game ready: " + filepath);
    }

    @Override
    public void onError(JumpError error, String extend) {
        Log.w("GameJumpListener", error + ": " + extend);
        // The toast needs a context. The user sees the same message for every JumpError; the
        // details go only to the log.
        Toast.makeText(context, "游戏加载失败", Toast.LENGTH_SHORT).show();
    }
}
