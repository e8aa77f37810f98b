/*
 * Main-handler task that passes a failed reward request's error JSON, with the owning
 * RewardCallback's callback and id, to RewardApi.sendFailure, which posts once more before
 * replying.
 */
package com.vallavan.lib.leto.api.reward;

import org.json.JSONObject;

final class ReplyRunnable implements Runnable {
    final RewardCallback owner;
    final JSONObject result;

    ReplyRunnable(RewardCallback owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        RewardApi.sendFailure(owner.rewardApi, owner.callback, owner.callbackId, result);
    }
}
