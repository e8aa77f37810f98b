/*
 * Completes a delayed quick login: it stores the returned user token and member id through
 * LoginControl, then ends login on the activity.
 */
package com.pelnefen.game.base.login.view;

import android.view.View;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.LoginControl;

final class LoginSuccessTask implements Runnable {
    final FastLoginCallback callback;
    final LoginResultBean result;

    LoginSuccessTask(FastLoginCallback callback, LoginResultBean bean) {
        this.callback = callback;
        result = bean;
    }

    @Override
    public final void run() {
        // Does nothing for a null result, or when the fast-login view is no longer VISIBLE after
        // the 3000 ms delay, so hiding the view in that window stops the login from completing.
        if (result != null &&
                callback.view.getVisibility() == View.VISIBLE) {
            LoginControl.saveUserToken(result.getUser_token());
            LoginControl.setUserId(result.getMem_id());
            callback.view.activity.finishLogin();
        }
    }
}
