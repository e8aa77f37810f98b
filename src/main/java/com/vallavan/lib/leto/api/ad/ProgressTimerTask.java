/*
 * Timer task that posts a progress-poll message to the owning view's handler, so the check runs on
 * the handler's thread.
 */
package com.vallavan.lib.leto.api.ad;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final PreparedListener owner;
    ProgressTimerTask(PreparedListener listener) {
        owner = listener;
    }
    @Override
    public final void run() {
        owner.owner.handler.sendEmptyMessage(VideoAdView.MSG_DURATION);
    }
}
