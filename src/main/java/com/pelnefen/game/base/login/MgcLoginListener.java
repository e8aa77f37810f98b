/*
 * Success gets the LoginResultBean; failure gets a LoginErrorMsg with code and message.
 */
package com.pelnefen.game.base.login;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

/**
 * Result of the login dialog (LoginDialog.show).
 */
public interface MgcLoginListener {
    void loginSuccess(LoginResultBean bean);

    void loginError(LoginErrorMsg errorMsg);
}
