/*
 * Forwards a failed ad load to the game on the main thread as onAppRewardedVideoAdError. It
 * carries the errMsg object built by AdLoadCallback.onError and reaches the activity through
 * loadCallback.owner.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class LoadErrorTask implements Runnable {
    final AdLoadCallback loadCallback;
    final JSONObject error;

    LoadErrorTask(AdLoadCallback loadCallback, JSONObject data) {
        this.loadCallback = loadCallback;
        this.error = data;
    }

    @Override
    public final void run() {
        ((LetoActivity) loadCallback.owner.context).dispatchEvent("onAppRewardedVideoAdError",
                error.toString(), 0);
    }
}
