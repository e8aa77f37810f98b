/*
 * Turns the decoded SMS-send reply into the plain SmsSendCallback calls, dropping the error code
 * and message on failure.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.pelnefen.game.base.bean.SmsSendResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class SmsSendDecodeCallback extends HttpCallbackDecode<SmsSendResultBean> {
    final SmsApi.SmsSendCallback callback;

    SmsSendDecodeCallback(Context ctx, String key, SmsApi.SmsSendCallback callback) {
        super(ctx, key);
        this.callback = callback;
    }

    @Override
    public final void onDataSuccess(SmsSendResultBean smsSendResultBean) {
        // A null result bean reports neither success nor failure, so no countdown starts.
        if (smsSendResultBean != null && callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
