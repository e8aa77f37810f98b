/*
 * Key handler for the ad dialog that reports back presses to the AdDialogListener as onBack.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyListener implements DialogInterface.OnKeyListener {
    final AdDialogs.AdDialogListener listener;

    KeyListener(AdDialogs.AdDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the first down event counts: the release and auto-repeats are skipped, so one press
        // gives one onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() != KeyEvent.ACTION_UP
                && keyEvent.getRepeatCount() == 0 && listener != null) {
            listener.onBack();
        }
        // Returning false leaves the key to the dialog's own handling.
        return false;
    }
}
