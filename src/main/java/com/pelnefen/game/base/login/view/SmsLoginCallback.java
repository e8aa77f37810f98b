/*
 * Reacts to a successful SMS login by showing the view's loginMessage as a toast, or a default
 * text when that message is empty, and then finishing the activity.
 */
package com.pelnefen.game.base.login.view;

import android.text.TextUtils;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginRequest;
import com.pelnefen.game.base.util.ToastUtil;

final class SmsLoginCallback implements LoginRequest.LoginCallback {
    final MgcLoginView view;

    SmsLoginCallback(MgcLoginView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(LoginResultBean loginInfo) {
        if (TextUtils.isEmpty(view.loginMessage)) {
            // Uses the application context so the toast is not tied to the activity that finish()
            // closes next.
            ToastUtil.s(view.activity.getApplicationContext(), "登录成功");
        } else {
            ToastUtil.s(view.activity.getApplicationContext(), view.loginMessage);
        }
        view.activity.finish();
    }

    @Override
    public final void onFailure(String code, String msg) {

    }
}
