/*
 * Turns the ad server's reply to a banner request into a list of AdViewBean or an error message
 * for an AdLoader.AdCallback. The body is read as text and parsed as JSON, and res must equal 1.
 * Its ad array is then mapped with Gson through BannerAdTypeToken. Each outcome calls at most one
 * listener method, and the call is skipped when the listener is null.
 */
package com.pelnefen.game.base.network;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.AdViewBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class AdBannerCallback implements okhttp3.Callback {
    final AdLoader.AdCallback listener;

    AdBannerCallback(AdLoader.AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        if (listener != null) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response response) {
        try {
            // string() reads the whole body at once; an IOException here falls to the generic
            // catch below and becomes an error message.
            String res = response.body().string();
            Log.d("get AD", "resp: " + res);
            JSONObject json = new JSONObject(res);
            int code = json.getInt("res");
            if (code == 1) {
                Gson gson = new Gson();
                List<AdViewBean> beans = gson.fromJson(json.getJSONArray("ad").toString(),
                        new BannerAdTypeToken(this).getType());
                // An empty array such as "ad": [] parses to an empty list, which goes to the error
                // branch and not to onSuccess.
                if (beans != null && beans.size() > 0) {
                    if (listener != null) {
                        listener.onSuccess(beans);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("\u6682\u65e0\u5e7f\u544a, \u6570\u636e\u5f02\u5e38");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onError("\u65e0\u5408\u9002\u5e7f\u544a");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("\u5e7f\u544a\u6570\u636e\u5f02\u5e38");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("\u5e7f\u544a\u6570\u636e\u5f02\u5e38");
            }
        }
    }
}
