/*
 * Fills a GameListFragment in two stages. First, a background read picks out the cached games
 * whose type id equals the fragment's gameType. Then, on the main thread, it either shows them or,
 * if none match, posts a request for that type to the server. Both paths end in show, which
 * replaces the fragment's list in place and redraws it.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.bean.MiniMoreRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the fragment's list with the saved games of its type, or, when none of them are saved, with
 * the games of its type from the server (charge/more, as the category screen asks), then shows them
 * (or the empty view).
 */
final class GameListLoadTask extends AsyncTask<Void, Void, List<GameModel>> {
    final GameListFragment fragment;
    final Context context;

    GameListLoadTask(GameListFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    protected List<GameModel> doInBackground(Void... voids) {
        // Runs off the main thread because loadGames reads and parses the whole cache file on
        // every call.
        return new MiniGameLoader(context).loadGames(fragment.gameType);
    }

    @Override
    protected void onPostExecute(List<GameModel> games) {
        // loadGames never returns null, so only an empty result decides whether the server is
        // asked.
        if (!games.isEmpty()) {
            show(fragment, games);
            return;
        }
        MiniMoreRequestBean bean = new MiniMoreRequestBean();
        bean.setUser_token(SdkConstant.userToken);
        bean.setType_id(fragment.gameType);
        // Only page 0 is requested; no later page is ever fetched.
        bean.setPage(0);
        bean.setOffset(100);
        HttpParamsBuild paramsBuild = new HttpParamsBuild(new Gson().toJson(bean));
        RxVolley.post(SdkApi.getMinigameMore(), paramsBuild.getHttpParams(), new ServerGames(context, fragment, paramsBuild.getAuthkey()));
    }

    static void show(GameListFragment fragment, List<GameModel> games) {
        // With no activity (the fragment is detached), the new games are dropped and the old list
        // stays.
        if (fragment.getActivity() == null) return;
        fragment.games.clear();
        fragment.games.addAll(games);
        GameListFragment.showGames(fragment);
    }

    /**
     * Shows the games of the type the server returned, or the empty view.
     */
    static final class ServerGames extends HttpCallbackDecode<GameTypeModel> {
        final GameListFragment fragment;

        ServerGames(Context context, GameListFragment fragment, String authKey) {
            super(context, authKey);
            this.fragment = fragment;
        }

        @Override
        public void onDataSuccess(GameTypeModel data) {
            // A null body or null game list is shown as zero games.
            show(fragment, data == null || data.getGameList() == null ? new ArrayList<GameModel>() : data.getGameList());
        }

        @Override
        public void onFailure(String code, String msg) {
            // A failed request looks the same as a server with no games of this type.
            show(fragment, new ArrayList<GameModel>());
        }
    }
}
