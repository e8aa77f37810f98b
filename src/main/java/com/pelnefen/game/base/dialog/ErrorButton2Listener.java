package com.pelnefen.game.base.dialog;

import android.view.View;

/**
 * Default second-button action: close the dialog.
 */
final class ErrorButton2Listener implements View.OnClickListener {
    final ErrorDialog dialog;

    ErrorButton2Listener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
