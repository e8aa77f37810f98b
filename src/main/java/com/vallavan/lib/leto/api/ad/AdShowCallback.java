/*
 * Reacts to the ad dialog's close, back and error actions for RewardedVideoModule. Each path
 * clears owner.showRequested, so onPause and onResume stop touching the video. Each also posts a
 * task to the main handler that reports the outcome to the game.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.api.ad.dialog.AdDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class AdShowCallback implements AdDialogs.AdDialogListener {
    final RewardedVideoModule owner;

    AdShowCallback(RewardedVideoModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        this.owner.showRequested = false;

        VideoAdView v = VideoAdView.getInstance(this.owner.context);
        // Only a full close resets the shared VideoAdView; the back path leaves its state as is.
        v.resetState();
        RewardedVideoModule.mainHandler.post(new ShowCloseTask(this));
    }

    @Override
    public final void onBack() {
        this.owner.showRequested = false;
        RewardedVideoModule.mainHandler.post(new ShowDismissTask(this));
    }

    @Override
    public final void onAction(String msg) {
        // video error
        JSONObject errData = new JSONObject();

        try {
            errData.put("errMsg", msg);
            // errCode 1003 tags playback errors, unlike the -1 that RewardedAdCallback uses for
            // platform failures.
            errData.put("errCode", "1003");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RewardedVideoModule.mainHandler.post(new RewardedVideoErrorRunnable(this, errData));
        // dialog can already be null, for example after presentAd cleared it.
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }

        this.owner.showRequested = false;
    }
}
