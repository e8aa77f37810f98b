/*
 * Turns the raw decoded payload of the single-top request into a List<GameModel> for the
 * GameListCallback. Any conversion or request failure is reported as a bare onFailure.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import java.util.List;

final class SingleTopHttpCallback extends HttpCallbackDecode {
    final GameListLoader.GameListCallback listener;

    SingleTopHttpCallback(Context ctx, String authKey, GameListLoader.GameListCallback listener) {
        super(ctx, authKey);
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onDataSuccess(Object data) {
        // The cast comes before the try: a non-List payload throws ClassCastException to the
        // caller, and a null payload reaches neither listener method.
        List<?> resultBean = (List<?>) data;
        if (resultBean != null) {
            try {
                // Serialise and then parse with SingleTopTypeToken, so that each element becomes a
                // GameModel.
                String resStr = new Gson().toJson(resultBean);
                List<GameModel> beans = new Gson().fromJson(resStr, new SingleTopTypeToken(this).getType());
                if (listener != null) {
                    listener.onSuccess(beans);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
