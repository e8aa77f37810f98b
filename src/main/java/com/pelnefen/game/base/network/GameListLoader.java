/*
 * Fetches two game lists for a given game id, one for the guess-you-like slot and one for the
 * single-top slot. Both methods build the same request with only game_id set and wrap it in
 * HttpParamsBuild. Each posts it through RxVolley to its own endpoint, with a callback that
 * converts the decoded list to GameModel objects.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.MiniGameInfoRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;

import java.util.List;

public final class GameListLoader {

    /**
     * onFailure carries no reason, so request, conversion and setup errors look the same to the
     * caller.
     */
    public interface GameListCallback {
        void onSuccess(List<GameModel> games);

        void onFailure();
    }

    public static void loadGuessYouLike(Context context, String gameId, final GameListCallback listener) {
        try {
            MiniGameInfoRequestBean request = new MiniGameInfoRequestBean();
            // Unlike GameInfoLoader, this request sets no app_id.
            request.setGame_id(gameId);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(request));
            HttpCallbackDecode<List<GameModel>> callback = new GuessLikeHttpCallback(context, httpParamsBuild.getAuthkey(), listener);
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg("\u83b7\u53d6\u6570\u636e...");
            RxVolley.post(SdkApi.getGameOnGuessYouLike(), httpParamsBuild.getHttpParams(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            listener.onFailure();
        }
    }

    public static void loadSingleTop(Context context, String gameId, final GameListCallback listener) {
        try {
            MiniGameInfoRequestBean request = new MiniGameInfoRequestBean();
            request.setGame_id(gameId);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(request));
            HttpCallbackDecode<List<GameModel>> callback = new SingleTopHttpCallback(context, httpParamsBuild.getAuthkey(), listener);
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg("\u83b7\u53d6\u6570\u636e...");
            RxVolley.post(SdkApi.getGameOnSingleTop(), httpParamsBuild.getHttpParams(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            listener.onFailure();
        }
    }
}
