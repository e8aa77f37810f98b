/*
 * Handles a tap on the send-code button. The trimmed account text must be a valid phone number; a
 * bad one gets a toast. A good one goes to SmsApi with a SendCodeCallbackAdapter, which starts the
 * countdown on success.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.view.View;

import com.pelnefen.game.base.util.PhoneValidator;
import com.pelnefen.game.base.util.ToastUtil;

final class SendCodeClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    final MgcLoginListener listener;

    final Context context;

    SendCodeClickListener(LoginDialog dialog, MgcLoginListener listener, Context context) {
        this.dialog = dialog;
        this.listener = listener;
        this.context = context;
    }

    public final void onClick(View v) {
        // With no MgcLoginListener, the tap does nothing.
        if (listener != null) {
            String mobile = dialog.accountInput.getText().toString().trim();
            if (!PhoneValidator.isValid(mobile)) {
                ToastUtil.s(context, "请输入正确的手机号");
                return;
            }

            SmsApi.sendSmsCode(context, mobile, new SendCodeCallbackAdapter(this));
        }
    }
}
