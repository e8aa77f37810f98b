/*
 * A timer task that, on each tick of its Timer thread, sends MSG_DURATION to the host's handler,
 * so the progress update runs on that handler's thread instead.
 */
package com.vallavan.lib.leto.api.ad;

import java.util.TimerTask;

final class VideoProgressTask extends TimerTask {
    final VideoAdView host;

    VideoProgressTask(VideoAdView host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        host.handler.sendEmptyMessage(VideoAdView.MSG_DURATION);
    }
}
