/*
 * Applies messages from the timers to the owner's shared playback state on the looper of the
 * thread that built it. A progress poll fires midpoint trackers. A seek message restarts or
 * resumes the video. The two countdown messages update the seconds text or swap it for the finish
 * text.
 */
package com.vallavan.lib.leto.api.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class ProgressHandler extends Handler {
    final VideoAdView owner;
    ProgressHandler(VideoAdView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoAdView.MSG_DURATION:
                if(owner.videoView!=null) {
                    int duration = owner.videoView.getCurrentPosition();
                    Log.d("videoView", "VIDEO_MSG   duration： "+duration);
                    // Clearing playing stops later polls from resending, until a restart sets it
                    // again.
                    if (duration >= owner.midpointTime && duration < owner.duration && owner.playing) {
                        owner.sendMidpointTrackers(owner.adBean,duration);
                        owner.playing = false;
                    }
                }
                break;
            case VideoAdView.MSG_SEEKTO:
                if(owner.videoView!=null){
                    Log.d("videoView","seekTo "+owner.remainTime+"###############");
                    // A remainTime of 0 means the countdown finished, so the video restarts from
                    // the beginning and resends start trackers; otherwise it seeks to the elapsed
                    // point.
                    if(owner.remainTime == 0) {
                        owner.videoView.seekTo(0);
                        owner.videoView.start();
                        owner.playing = true;
                        owner.sendStartTrackers(owner.adBean);
                    }else{
                        // Example: a duration of 30000 and a remainTime of 12000 seek to 18000; a
                        // remainTime above the duration clamps the seek to 0.
                        int seeto = (int)owner.duration - (int)owner.remainTime;
                        if(seeto < 0){
                            seeto = 0;
                        }
                        owner.videoView.seekTo(seeto);
                    }
                }
                break;
            case VideoAdView.MSG_COUNTDOWN:
                if(owner.countdownText!=null)
                    owner.countdownText.setVisibility(View.GONE);
                if(owner.finishText!=null) {
                    owner.finishText.setVisibility(View.VISIBLE);
                }
                //视频播放结束时 显示关闭按钮
                break;
            case VideoAdView.MSG_COUNTDOWN_CHANGE:
                // obj holds the whole seconds left, boxed by RemainTimer.onTick.
                int value = (Integer)msg.obj;
                if(owner.countdownText!=null){
                    owner.countdownText.setText(value + "s");
                }
                break;
        }
    }
}
