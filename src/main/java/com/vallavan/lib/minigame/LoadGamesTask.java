/*
 * Reads the cached game centre list off the main thread and, back on it, shows it only while the
 * activity still has no result. A server reply that arrived first is therefore never overwritten
 * by older cached data.
 */
package com.vallavan.lib.minigame;

import android.os.AsyncTask;

import com.pelnefen.game.base.bean.MinigameResultBean;

/**
 * Reads the game list saved on the device and shows it, unless the server's answer came first.
 */
final class LoadGamesTask extends AsyncTask<Void, Void, MinigameResultBean> {
    final MiniGameActivity activity;

    LoadGamesTask(MiniGameActivity activity) {
        this.activity = activity;
        // The shared loader is created here, before doInBackground runs, and GameListCallback also
        // saves through it.
        if (activity.loader == null) activity.loader = new MiniGameLoader(activity);
    }

    @Override
    protected MinigameResultBean doInBackground(Void... voids) {
        return activity.loader.load();
    }

    @Override
    protected void onPostExecute(MinigameResultBean saved) {
        if (saved != null && activity.result == null) {
            activity.result = saved;
            MiniGameActivity.postUpdate(activity);
        }
    }
}
