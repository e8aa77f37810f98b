/*
 * Logs when ad video buffering starts and ends, and does nothing else.
 */
package com.vallavan.lib.leto.api.ad;

import android.media.MediaPlayer;
import android.util.Log;

final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoAdView host;

    VideoInfoListener(VideoAdView host) {
        this.host = host;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.d("videoView", "onInfo  = start ");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.d("videoView", "onInfo  = end ");
        }
        // false tells MediaPlayer the info event was not consumed by this listener.
        return false;
    }
}
