/*
 * Click handler for the dialog's close icon; it goes through LoginDialog.dismiss, which skips a
 * dialog that was never built.
 */
package com.pelnefen.game.base.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    CloseClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
