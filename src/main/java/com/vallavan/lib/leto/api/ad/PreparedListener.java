/*
 * Starts ad timing once the video player is ready. On a fresh play it records the player's real
 * duration and notifies the activity. It then clears the preview background, schedules a
 * once-a-second progress poll and the countdown, and sends start trackers. Seek and completion
 * listeners are always installed, and they reach the owner and bean through this object.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.bean.AdViewBean;

import java.util.Timer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoAdView owner;
    final Context context;
    final AdViewBean bean;
    PreparedListener(VideoAdView view, Context context, AdViewBean bean) {
        owner = view;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Log.d("videoView","onPrepared ############### duration ="+mp.getDuration());
        // When paused is set, a resume is under way, and SeekCompleteListener restarts timing
        // after its seek instead.
        if(!owner.paused) {
            owner.duration = mp.getDuration();
            owner.remainTime = owner.duration;

            ((LetoActivity) context).dispatchEvent("onAppRewardedVideoAdLoad", "{}", 0);
            owner.videoView.setBackground(null);
            // Example: a 30000 ms video puts the midpoint at 15000 ms.
            owner.midpointTime =  mp.getDuration() / 2;
            owner.timer = new Timer();
            owner.timer.schedule(new ProgressTimerTask(this), 0, 1000);
            owner.sendStartTrackers(bean);
            owner.startCountdown(owner.remainTime);
        }

        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        mp.setOnCompletionListener(new VideoCompletionListener(this));
    }
}
