/*
 * Handles the decoded reply of the login request. A non-null result is saved through LoginManager,
 * and the mobile number is then recorded in UserLoginCache, which LoginDialog reads to prefill the
 * account field. Only after that is the LoginCallback told of success. Errors pass straight
 * through as code and message.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class LoginDecodeCallback extends HttpCallbackDecode<LoginResultBean> {
    final Context context;
    final String mobile;
    final LoginRequest.LoginCallback callback;

    LoginDecodeCallback(Context ctx, String key, Context context, String mobile, LoginRequest.LoginCallback callback) {
        super(ctx, key);
        this.context = context;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public final void onDataSuccess(LoginResultBean bean) {
        // A null bean ends the call with neither success nor failure reported.
        if (bean != null) {
            LoginManager.saveLoginInfo(context, bean);
            UserLoginCache.getInstance(context).saveLogin(mobile, "");
            if (callback != null) {
                callback.onSuccess(bean);
            }
        }
    }

    @Override
    public final void onFailure(String errorNo, String strMsg) {
        if (callback != null) {
            callback.onFailure(errorNo, strMsg);
        }
    }
}
