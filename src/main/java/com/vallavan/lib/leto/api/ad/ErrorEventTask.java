/*
 * Forwards a rewarded video failure to the game on the main thread as an onAppRewardedVideoAdError
 * event. The payload is the given JSON, such as the errCode -1 and errMsg object built by
 * RewardedAdCallback.onFailed.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class ErrorEventTask implements Runnable {
    final RewardedAdCallback callback;
    final JSONObject error;

    ErrorEventTask(RewardedAdCallback callback, JSONObject error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        ((LetoActivity) this.callback.owner.context).dispatchEvent("onAppRewardedVideoAdError",
                this.error.toString(), 0);
    }
}
