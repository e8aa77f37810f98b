/*
 * Runnable that sends the error JSON to the game as the onAppRewardedVideoAdError event. It goes
 * through the LetoActivity held as the module's context, and the cast fails if that context is
 * anything else.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

/**
 * Tells the game that the built-in video ad failed to play.
 */
final class RewardedVideoErrorRunnable implements Runnable {
    final AdShowCallback owner;
    final JSONObject error;

    RewardedVideoErrorRunnable(AdShowCallback owner, JSONObject error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        ((LetoActivity) owner.owner.context).dispatchEvent("onAppRewardedVideoAdError", error.toString(), 0);
    }
}
