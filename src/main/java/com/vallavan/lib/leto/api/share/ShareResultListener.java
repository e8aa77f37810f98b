/*
 * Turns the share library's result callbacks into replies for the waiting shareAppMessage call. A
 * result means success, while a cancel or an error means failure; an error is first shown as a
 * toast with its message. onStart sends nothing.
 */
package com.vallavan.lib.leto.api.share;

import com.pelnefen.game.base.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareResultListener implements UMShareListener {
    final ShareDispatcher dispatcher;

    ShareResultListener(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ShareApi.sendSuccess(dispatcher.shareApi, dispatcher.callback, dispatcher.callbackId);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.s(dispatcher.shareApi.context, "分享失败：" + throwable.getMessage());
        ShareApi.sendFailure(dispatcher.shareApi, dispatcher.callback, dispatcher.callbackId);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareApi.sendFailure(dispatcher.shareApi, dispatcher.callback, dispatcher.callbackId);
    }
}
