/*
 * Receives events from the platform video ad created by AdManager.createVideoAd and turns them
 * into module state changes and game events. Dismissal and failure hide the ad container and clear
 * loading, and dismissal also clears showRequested. A loaded ad is shown at once if a show was
 * already requested, and reward success is reported as a close with isEnded true. All game events
 * are posted to the main handler.
 */
package com.vallavan.lib.leto.api.ad;

import android.view.View;

import com.pelnefen.game.base.ad.IVideoAdListener;

import org.json.JSONObject;

final class RewardedAdCallback implements IVideoAdListener {
    final RewardedVideoModule owner;

    RewardedAdCallback(RewardedVideoModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoStart() {

    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onVideoPause() {

    }

    @Override
    public final void onDismissed() {
        if (owner.container != null) {
            owner.container.setVisibility(View.GONE);
        }
        owner.showRequested = false;
        owner.loading = false;
        RewardedVideoModule.mainHandler.post(new DismissEventTask(this));
    }

    @Override
    public final void onFailed(String msg) {
        if (owner.container != null) {
            owner.container.setVisibility(View.GONE);
        }
        // showRequested stays set on failure, so a later onAdLoaded shows the ad without another
        // show call.
        owner.loading = false;
        JSONObject error = new JSONObject();
        try {
            // errCode -1 marks failures reported by the ad platform, unlike the 1003 used for
            // playback errors.
            error.put("errCode", "-1");
            error.put("errMsg", msg);
        } catch (Exception e) {

        }
        RewardedVideoModule.mainHandler.post(new ErrorEventTask(this, error));
    }

    @Override
    public final void onAdLoaded(int ecpm) {
        RewardedVideoModule.mainHandler.post(new LoadEventTask(this));
        // This honours a show call made before loading finished: prepareVideoAd only starts the
        // load, and the show happens here.
        if (owner.showRequested) {
            owner.videoAd.show();
        }
    }

    @Override
    public final void onClick() {
    }

    @Override
    public final void onPresent() {
    }

    @Override
    public final void onStimulateSuccess() {
        RewardedVideoModule.mainHandler.post(new StimulateSuccessTask(this));
    }
}
