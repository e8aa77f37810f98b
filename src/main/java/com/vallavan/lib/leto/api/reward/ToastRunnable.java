/*
 * Main-looper task that shows a reward toast, passing the JSON string built by RewardCallback to
 * LetoToast.show with the context of the owning RewardApi.
 */
package com.vallavan.lib.leto.api.reward;

import com.vallavan.lib.leto.widget.LetoToast;

import org.json.JSONObject;

final class ToastRunnable implements Runnable {
    final RewardCallback owner;
    final JSONObject info;

    ToastRunnable(RewardCallback owner, JSONObject info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        LetoToast.show(owner.rewardApi.context, info.toString());
    }
}
