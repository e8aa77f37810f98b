/*
 * Runs on the main thread after the ad dialog closes normally and tells the game three things in
 * order: the rewarded video closed with isEnded true, the app entered the foreground, and
 * onAppShow with the game's show options. It differs from ShowDismissTask only in isEnded.
 */
package com.vallavan.lib.leto.api.ad;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

final class ShowCloseTask implements Runnable {
    final AdShowCallback owner;

    ShowCloseTask(AdShowCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JsonObject result = new JsonObject();
        result.addProperty("isEnded", true);

        LetoActivity activity = (LetoActivity) owner.owner.context;
        activity.dispatchEvent("onAppRewardedVideoAdClose", result.toString(), 0);
        activity.dispatchEvent("onAppEnterForeground", "{}", 0);
        activity.dispatchEvent("onAppShow", this.owner.owner.gameInfo.getShowOptions().toString(), 0);
    }
}
