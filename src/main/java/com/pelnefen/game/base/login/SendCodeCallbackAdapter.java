/*
 * Starts the resend countdown once the SMS code has been sent. It stores 120 seconds in the
 * send-code button's tag, makes the button unclickable, shows the seconds left and schedules the
 * first CountdownTask one second later. A failed send leaves the button as it was.
 */
package com.pelnefen.game.base.login;

final class SendCodeCallbackAdapter implements SmsApi.SmsSendCallback {
    final SendCodeClickListener parent;

    SendCodeCallbackAdapter(SendCodeClickListener parent) {
        this.parent = parent;
    }

    public final void onSuccess() {
        int time = 120;
        parent.dialog.sendCodeButton.setTag(time);

        if (time <= 0) {
            parent.dialog.sendCodeButton.setText("获取验证码");
            parent.dialog.sendCodeButton.setClickable(true);
        } else {
            parent.dialog.sendCodeButton.setClickable(false);
            parent.dialog.sendCodeButton.setText(time + "秒");
            parent.dialog.handler.postDelayed(new CountdownTask(parent.dialog), 1000L);
        }
    }

    public final void onFailure() {
    }
}
