/*
 * Handles the server reply to the saved-account quick login that MgcFastLoginView starts. On
 * success it hands the result to a LoginSuccessTask that runs 3000 ms later on the view's handler.
 * On failure it switches to the regular login view.
 */
package com.pelnefen.game.base.login.view;

import android.content.Context;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class FastLoginCallback extends HttpCallbackDecode<LoginResultBean> {
    final MgcFastLoginView view;

    FastLoginCallback(MgcFastLoginView view, Context context, String authKey) {
        super(context, authKey);
        this.view = view;
    }

    @Override
    public final void onDataSuccess(LoginResultBean loginBean) {
        view.handler.postDelayed(new LoginSuccessTask(this, loginBean), 3000);
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // The base failure handling runs first, and only then does the regular login view replace
        // this one.
        view.helper.showLoginView(view.activity.getLoginView());
        FastLoginHelper.hideFastLogin(view);
    }
}
