/*
 * Completes a resume: once the seek that resume requested lands, it restarts playback and the
 * countdown from the reached position.
 */
package com.vallavan.lib.leto.api.ad;

import android.media.MediaPlayer;
import android.util.Log;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PreparedListener owner;

    SeekCompleteListener(PreparedListener listener) {
        owner = listener;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if(owner.owner.paused) {
            int currentPosition = mp.getCurrentPosition();
            Log.d("videoView", "getCurrentPosition = " + currentPosition);
            owner.owner.videoView.start();
            owner.owner.playing = true;
            owner.owner.paused = false;

            // Example: a duration of 30000 with the seek at 18000 leaves 12000 ms to count; a seek
            // to 0 also resends start trackers.
            owner.owner.remainTime = owner.owner.duration - currentPosition;
            owner.owner.startCountdown(owner.owner.remainTime);
            if (currentPosition == 0)
                owner.owner.sendStartTrackers(owner.bean);
        }
    }
}
