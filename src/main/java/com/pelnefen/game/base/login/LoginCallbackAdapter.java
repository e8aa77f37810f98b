/*
 * Bridges LoginRequest's result callback to the caller's MgcLoginListener. On success it closes
 * the login dialog, if built, and passes the result bean on. On failure it wraps the code and
 * message in a LoginErrorMsg and leaves the dialog open.
 */
package com.pelnefen.game.base.login;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

final class LoginCallbackAdapter implements LoginRequest.LoginCallback {
    final LoginDialog dialog;

    final MgcLoginListener listener;

    LoginCallbackAdapter(LoginDialog dialog, MgcLoginListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(LoginResultBean bean) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }

        if (listener != null) {
            listener.loginSuccess(bean);
        }
    }

    @Override
    public final void onFailure(String code, String msg) {
        if (listener != null) {
            listener.loginError(new LoginErrorMsg(code, msg));
        }
    }
}
