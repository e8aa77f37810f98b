/*
 * Tells the game on the main thread that the rewarded video closed after being watched,
 * dispatching onAppRewardedVideoAdClose with isEnded true. The owning module's context must be a
 * LetoActivity or the cast throws.
 */
package com.vallavan.lib.leto.api.ad;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

final class DismissEventTask implements Runnable {
    final RewardedAdCallback callback;

    DismissEventTask(RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        JsonObject result = new JsonObject();
        result.addProperty("isEnded", true);
        ((LetoActivity) this.callback.owner.context).dispatchEvent("onAppRewardedVideoAdClose",
                result.toString(), 0);
    }
}
