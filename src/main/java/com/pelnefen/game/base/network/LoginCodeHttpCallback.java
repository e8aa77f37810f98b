/*
 * Forwards the code from a decoded LoginCodeResultBean to a LoginCodeLoader.LoginCodeCallback, and
 * sends failure messages to its onError.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.LoginCodeResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class LoginCodeHttpCallback extends HttpCallbackDecode<LoginCodeResultBean> {
    final LoginCodeLoader.LoginCodeCallback listener;

    LoginCodeHttpCallback(Context ctx, String authKey, LoginCodeLoader.LoginCodeCallback listener) {
        super(ctx, authKey);
        this.listener = listener;
    }

    /**
     * Empty: no work is done when the request finishes.
     */
    @Override
    public final void onFinish() {
    }

    @Override
    public final void onDataSuccess(LoginCodeResultBean resultBean) {
        // A null result calls neither listener method, so the caller gets no answer for that
        // request.
        if (resultBean != null && listener != null) {
            listener.onSuccess(resultBean.getCode());
        }
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (listener != null) {
            listener.onError(strMsg);
        }
    }
}
