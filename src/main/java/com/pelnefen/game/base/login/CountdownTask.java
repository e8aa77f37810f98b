/*
 * One tick of the resend countdown on the SMS-code button. The seconds left live in the button's
 * tag as an Integer, and each run lowers them by one. If time remains, it reschedules itself one
 * second later on the dialog's handler; at zero, it restores the label and clickability.
 */
package com.pelnefen.game.base.login;

final class CountdownTask implements Runnable {
    final LoginDialog dialog;

    CountdownTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int time = ((Integer) dialog.sendCodeButton.getTag()).intValue();
        time--;
        dialog.sendCodeButton.setTag(time);
        if (time <= 0) {
            dialog.sendCodeButton.setText("获取验证码");
            dialog.sendCodeButton.setClickable(true);
        } else {
            dialog.sendCodeButton.setClickable(false);
            dialog.sendCodeButton.setText(time + "秒");
            dialog.handler.postDelayed(new CountdownTask(dialog), 1000L);
        }
    }
}
