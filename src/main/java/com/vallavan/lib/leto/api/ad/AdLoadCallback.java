/*
 * Receives the result of AdLoader.loadVideoAd for RewardedVideoModule and stores the chosen ad in
 * owner.currentAd. On success the first returned ad is used: it is shown at once if autoShow was
 * requested and ads are enabled, saved as JSON under AD_VIDEO and reported as success. On error an
 * ad is loaded back from GameUtil instead, and only when none exists is an error event dispatched
 * and a failure reported.
 */
package com.vallavan.lib.leto.api.ad;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.network.AdLoader;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

import org.json.JSONObject;

final class AdLoadCallback implements AdLoader.AdCallback {
    final RewardedVideoModule owner;
    final boolean autoShow;
    final ApiCallback callback;
    final String action;

    AdLoadCallback(RewardedVideoModule owner, boolean autoShow,
                   ApiCallback callback, String action) {
        this.owner = owner;
        this.autoShow = autoShow;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void onSuccess(List<AdViewBean> adViewBeans) {
        // A null or empty list falls through silently: no result is sent and currentAd keeps its
        // previous value.
        if(adViewBeans != null && adViewBeans.size() > 0){
            this.owner.currentAd = adViewBeans.get(0);
            // Every ad is sized 640 by 360, a 16:9 frame, overwriting whatever size the record
            // carried.
            this.owner.currentAd.setWidth(640);
            this.owner.currentAd.setHeight(360);
            if (this.autoShow && Leto.isAdEnabled) {
                this.owner.presentAd(this.owner.currentAd);
            }
            GameUtil.saveJson(this.owner.context, new Gson().toJson(
                    this.owner.currentAd), "AD_VIDEO");
            this.owner.reportSuccess(this.callback, this.action);
        }
    }

    @Override
    public final void onError(String msg) {
        // Cleared before either branch, so a later load call can start a new load.
        this.owner.loading = false;

        // When GameUtil returns an ad, this branch sends no result to the callback; only the no-ad
        // branch reports.
        this.owner.currentAd = GameUtil.loadVideoAdView(this.owner.context);
        if (this.owner.currentAd != null) {
            this.owner.currentAd.setWidth(640);
            this.owner.currentAd.setHeight(360);
            if (this.autoShow && Leto.isAdEnabled) {
                this.owner.presentAd(this.owner.currentAd);
            }
        } else {
            JSONObject data = new JSONObject();

            try {
                data.put("errMsg", msg);
                // The event is posted to the main thread while reportFailure below runs at once,
                // so the JS callback can arrive before the error event.
                RewardedVideoModule.mainHandler.post(new LoadErrorTask(this, data));
            } catch (Exception e) {
                LetoLogger.error("JsApi", "checkSession failed, assemble exception message to json error!");
            }
            // If put threw, data is an empty object and is still sent as the failure payload.
            this.owner.reportFailure(this.callback, this.action, data);
        }
    }
}
