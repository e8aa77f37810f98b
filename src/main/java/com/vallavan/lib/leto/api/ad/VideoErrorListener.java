/*
 * Handles MediaPlayer playback errors for the ad video. It shows a toast chosen from the error
 * codes, then reports the failure through the listener's onAction so the ad flow can end.
 * Returning true marks the error as handled, which stops MediaPlayer from also calling its
 * completion listener.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.media.MediaPlayer;

import com.vallavan.lib.leto.api.ad.dialog.AdDialogs;
import com.pelnefen.game.base.util.ToastUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoAdView host;
    final Context context;
    final AdDialogs.AdDialogListener callback;

    VideoErrorListener(VideoAdView host, Context context, AdDialogs.AdDialogListener callback) {
        this.host = host;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        //播放错误的回调
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ToastUtil.s(context, "网络服务错误");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                ToastUtil.s(context, "网络文件错误");
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                ToastUtil.s(context, "网络超时");
            }
        }

        // With a null callback, only the toast appears.
        if (callback != null) {
            callback.onAction("广告播放错误");
        }
        return true;
    }
}
