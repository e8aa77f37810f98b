/*
 * Turns the server's ad configuration response into a typed List<AdConfigResult> and passes it to
 * the AdConfigLoader callback; failure and finish do nothing.
 */
package com.pelnefen.game.base.ad.config;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.AdConfigResult;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import java.util.List;

final class ConfigHttpCallback extends HttpCallbackDecode {
    final AdConfigLoader.ConfigCallback callback;

    ConfigHttpCallback(Context context, AdConfigLoader.ConfigCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    /**
     * Re-serializes the raw list to JSON and parses it back with AdConfigListType, so each element
     * becomes an AdConfigResult whatever class it arrived as; a null list or a null callback means
     * nothing is delivered.
     */
    @Override
    public final void onDataSuccess(Object data) {
        List<AdConfigResult> list = (List<AdConfigResult>)data;
        if(list!=null) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            List<AdConfigResult> configs = gson.fromJson(json, new AdConfigListType(this).getType());
            if(this.callback!=null) {
                this.callback.onConfigLoaded(configs);
            }
        }
    }

    /**
     * Left empty, so on failure the caller is not notified.
     */
    @Override
    public final void onFailure(String code, String msg) {
    }

    @Override
    public final void onFinish() {
    }
}
