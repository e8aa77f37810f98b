/*
 * Requests one game's info. A MiniGameInfoRequestBean is built from the game id and the MGC_APPID
 * value read by BaseAppUtil.getMetaStringValue. Gson serialises it into HttpParamsBuild, and
 * RxVolley posts the params to SdkApi.getGameInfo(). The answer reaches the caller through
 * GameInfoHttpCallback.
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
import com.pelnefen.game.base.util.BaseAppUtil;

public final class GameInfoLoader {

    public interface GameInfoCallback {
        void onGameInfo(GameModel model);

        void onError(String msg);
    }

    public static void loadGameInfo(Context context, String gameId, final GameInfoCallback listener) {
        try {
            MiniGameInfoRequestBean request = new MiniGameInfoRequestBean();
            request.setApp_id(BaseAppUtil.getMetaStringValue(context, "MGC_APPID"));
            request.setGame_id(gameId);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(request));
            // The auth key given to the callback and the params posted below come from the same
            // HttpParamsBuild.
            HttpCallbackDecode<GameModel> callback = new GameInfoHttpCallback(context, httpParamsBuild.getAuthkey(), listener, gameId);
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg("\u83b7\u53d6\u6570\u636e...");
            RxVolley.post(SdkApi.getGameInfo(), httpParamsBuild.getHttpParams(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }
}
