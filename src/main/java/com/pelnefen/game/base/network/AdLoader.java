/*
 * Starts three kinds of ad request against SdkApi.getAd(). Each method builds the shared
 * parameters and adds a game id, a position id, a pt code and a size. It then issues a GET through
 * HttpUtil.enqueue with the callback class for that ad kind, and results arrive later through
 * AdCallback.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.HttpUtil;
import com.pelnefen.game.base.util.RequestParamUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public final class AdLoader {

    /**
     * Each request ends in at most one of these two calls.
     */
    public interface AdCallback {
        void onSuccess(List<AdViewBean> beans);

        void onError(String msg);
    }

    /**
     * Banner form, with pt 0 and a 320 by 50 size. A failure while building or enqueuing is only
     * printed, so the listener hears nothing in that case.
     */
    public static void loadBannerAd(Context context, String gameId, final AdCallback listener) {
        String url = SdkApi.getAd();
        Map<String, String> params = RequestParamUtil.buildParams(context, "YOUR_SDK_APP_ID",
                "YOUR_SDK_APP_KEY");
        params.put("gameid", gameId);
        params.put("posId", "YOUR_AD_POS_ID");
        params.put("pt", "0");
        params.put("w", "320");
        params.put("h", "50");
        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(url, params)).build(), new AdBannerCallback(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video form, with pt 5 at 640 by 360. A setup failure is reported to listener directly, so
     * listener must be non-null here.
     */
    public static void loadVideoAd(Context context, String gameId, final AdCallback listener) {
        String url = SdkApi.getAd();
        Map<String, String> params = RequestParamUtil.buildParams(context, "YOUR_SDK_APP_ID",
                "YOUR_SDK_APP_KEY");
        params.put("gameid", gameId);
        params.put("posId", "YOUR_AD_POS_ID");
        params.put("pt", "5");
        params.put("w", "640");
        params.put("h", "360");
        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(url, params)).build(), new AdVideoCallback(listener));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError("\u65e0\u5408\u9002\u5e7f\u544a");
        }
    }

    /**
     * Feed form, with pt 4 at 640 by 960 and its own feed position id. A setup failure is reported
     * to listener directly, as in the video form.
     */
    public static void loadFeedAd(Context context, String gameId, final AdCallback listener) {
        String url = SdkApi.getAd();
        Map<String, String> params = RequestParamUtil.buildParams(context, "YOUR_SDK_APP_ID",
                "YOUR_SDK_APP_KEY");
        params.put("gameid", gameId);
        params.put("posId", "YOUR_FEED_AD_POS_ID");
        params.put("pt", "4");
        params.put("w", "640");
        params.put("h", "960");
        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(url, params)).build(), new AdFeedCallback(listener));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError("\u65e0\u5408\u9002\u5e7f\u544a");
        }
    }
}
