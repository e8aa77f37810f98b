/*
 * Toggles the ad video between playing and paused on each tap, keeping the host's countdown in
 * step with playback. Pausing saves the time still left, sends click trackers and runs the host's
 * click handling. Resuming restarts the countdown from that saved time.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelnefen.game.base.bean.AdViewBean;

final class PlayToggleListener implements View.OnClickListener {
    final VideoAdView host;
    final AdViewBean bean;
    final Context context;

    PlayToggleListener(VideoAdView host, AdViewBean bean, Context context) {
        this.host = host;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (host.videoView.isPlaying()) {
            Log.i("VideoView","getCurrentPosition:"+host.videoView.getCurrentPosition()+"");
            // The time left is duration minus position, in the milliseconds getCurrentPosition
            // uses; e.g. a 30000 ms video paused at 12000 leaves 18000 for the countdown.
            host.remainTime = host.duration - host.videoView.getCurrentPosition();
            if (host.countDownTimer!=null){
                host.countDownTimer.cancel();
            }
            host.paused = true;
            host.videoView.pause();
            host.sendClickTrackers(bean);
            host.handleClick(context, bean);
        } else {
            host.videoView.setBackground(null);
            // Any earlier timer is cancelled first, so it does not keep ticking beside the new
            // countdown.
            if (host.countDownTimer!=null){
                host.countDownTimer.cancel();
            }
            host.startCountdown(host.remainTime);
            host.videoView.start();
            host.paused = false;
        }
    }
}
