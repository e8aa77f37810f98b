/*
 * Counts down the remaining play time in one-second ticks. Each tick stores the remaining
 * milliseconds on the view and posts the whole seconds to its handler. On finish, remainTime
 * becomes 0 and the finish text is shown.
 */
package com.vallavan.lib.leto.api.ad;

import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;

final class RemainTimer extends CountDownTimer {
    final VideoAdView owner;
    RemainTimer(VideoAdView view, long remainTime) {
        super(remainTime, 1000);
        owner = view;
    }
    @Override
    public final void onTick(long millisUntilFinished) {
        owner.remainTime = millisUntilFinished;
        // Integer division truncates, e.g. 4999 ms shows as 4.
        int remained = (int) (millisUntilFinished/1000);
        Log.d("zpan","======remainTime====="+remained);
        Message msg = new Message();
        msg.what = VideoAdView.MSG_COUNTDOWN_CHANGE;
        msg.obj =remained;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void onFinish() {
        owner.remainTime = 0;
        owner.handler.sendEmptyMessageDelayed(VideoAdView.MSG_COUNTDOWN,0);
    }
}
