/*
 * Tells the game on the main thread that a rewarded video loaded, dispatching
 * onAppRewardedVideoAdLoad with an empty JSON object as payload.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.main.LetoActivity;

final class LoadEventTask implements Runnable {
    final RewardedAdCallback callback;

    LoadEventTask(RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((LetoActivity) this.callback.owner.context).dispatchEvent("onAppRewardedVideoAdLoad",
                "{}", 0);
    }
}
