/*
 * Handles a tap on the dialog's login button. It reads the trimmed mobile and SMS code, and it
 * shows a toast and stops if the number is not a valid phone number or the code is empty.
 * Otherwise it calls LoginRequest.login with the dialog's callback, so the result reaches the
 * caller's listener through LoginCallbackAdapter.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelnefen.game.base.util.PhoneValidator;
import com.pelnefen.game.base.util.ToastUtil;

final class SubmitClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    final MgcLoginListener listener;

    final Context context;

    SubmitClickListener(LoginDialog dialog, MgcLoginListener listener, Context context) {
        this.dialog = dialog;
        this.listener = listener;
        this.context = context;
    }

    public final void onClick(View v) {
        // With no MgcLoginListener, the tap does nothing.
        if (listener != null) {
            String mobile = dialog.accountInput.getText().toString().trim();
            String smsCode = dialog.smsCodeInput.getText().toString().trim();
            // LoginRequest.login runs these checks again but reports failures through the
            // callback, not a toast.
            if (!PhoneValidator.isValid(mobile)) {
                ToastUtil.s(context, "请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.s(context, "验证码不能为空");
                return;
            }

            LoginRequest.login(context, mobile, smsCode, dialog.callback);
        }
    }
}
