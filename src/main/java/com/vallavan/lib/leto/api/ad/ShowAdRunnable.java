/*
 * Runnable that opens the video ad dialog for one ad bean and keeps the dialog on the module.
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.bean.AdViewBean;
import com.vallavan.lib.leto.api.ad.dialog.AdDialogs;

/**
 * Opens the built-in full-screen video ad over the game, on the main thread.
 */
final class ShowAdRunnable implements Runnable {
    final RewardedVideoModule owner;
    final AdViewBean bean;

    ShowAdRunnable(RewardedVideoModule owner, AdViewBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public final void run() {
        // Storing the dialog on owner lets the module reach the open ad later; running this again
        // replaces the reference.
        owner.dialog = AdDialogs.show(owner.context, bean, owner.showCallback);
    }
}
