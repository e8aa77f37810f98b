/*
 * Handles the reply to a feed ad request in the same steps as the banner path. It reads the body,
 * requires res == 1 and maps the ad array to AdViewBean through FeedAdTypeToken. It then reports
 * success or an error to the listener when one is set.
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

final class AdFeedCallback implements okhttp3.Callback {
    final AdLoader.AdCallback listener;

    AdFeedCallback(AdLoader.AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        if (listener != null) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            String res = response.body().string();
            Log.d("get AD", "resp: " + res);
            JSONObject json = new JSONObject(res);
            int code = json.getInt("res");
            if (code == 1) {
                Gson gson = new Gson();
                List<AdViewBean> beans = gson.fromJson(json.getJSONArray("ad").toString(),
                        new FeedAdTypeToken(this).getType());
                if (beans != null && beans.size() > 0) {
                    if (listener != null) {
                        listener.onSuccess(beans);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("\u6682\u65e0\u5e7f\u544a\u6570\u636e\u5f02\u5e38");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onError("\u65e0\u5408\u9002\u5e7f\u544a");
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("\u65e0\u5408\u9002\u5e7f\u544a");
            }
        }
    }
}
