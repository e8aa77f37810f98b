/*
 * Performs one countdown tick: it decrements the seconds stored in the send button's tag, then
 * either reposts a new task for the next second or, at zero, restores the button's label and
 * clickability.
 */
package com.pelnefen.game.base.login.view;

final class SmsCountdownTask implements Runnable {
    final MgcLoginView view;

    SmsCountdownTask(MgcLoginView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Unboxes the tag, so SmsCodeCallback must have stored an Integer there first; a null tag
        // would throw NullPointerException.
        int val = (int) view.sendSmsButton.getTag();
        val--;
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
}
