/*
 * Relays the decoded MgcPropertyResultBean, or the error number and message, to a
 * MgcPropertyLoader.MgcPropertyCallback. It also keeps a reference to the loader that created it.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class MgcPropertyHttpCallback extends HttpCallbackDecode<MgcPropertyResultBean> {
    final MgcPropertyLoader loader;
    final MgcPropertyLoader.MgcPropertyCallback listener;

    MgcPropertyHttpCallback(MgcPropertyLoader loader,
                            Context context, String authkey,
                            MgcPropertyLoader.MgcPropertyCallback listener) {
        super(context, authkey);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onDataSuccess(MgcPropertyResultBean result) {
        // The result is passed on even when it is null; only a null listener stops the call.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Calls the base onFinish, unlike the other callbacks here, whose onFinish is empty.
     */
    @Override
    public final void onFinish() {
        super.onFinish();
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (listener != null) {
            listener.onError(errorNo, strMsg);
        }
    }
}
