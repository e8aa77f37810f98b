/*
 * After a successful code send, shows the first countdown step on the send button and schedules
 * SmsCountdownTask; a failed send only shows a toast.
 */
package com.pelnefen.game.base.login.view;

import com.pelnefen.game.base.login.SmsApi;
import com.pelnefen.game.base.util.ToastUtil;

final class SmsCodeCallback implements SmsApi.SmsSendCallback {
    final MgcLoginView view;

    SmsCodeCallback(MgcLoginView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        // Start the resend countdown
        int val = 4 * 30;
        view.sendSmsButton.setTag(val);
        if (val <= 0) {
            view.sendSmsButton.setText("获取验证码");
            view.sendSmsButton.setClickable(true);
        } else {
            view.sendSmsButton.setClickable(false);
            view.sendSmsButton.setText(val + "秒");
            view.handler.postDelayed(new SmsCountdownTask(view), 1000);
        }
    }

    @Override
    public final void onFailure() {
        ToastUtil.s(view.activity, "发送失败");
    }
}
