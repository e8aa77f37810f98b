/*
 * Behaves the same as CancelClickListener: a click dismisses the held ErrorDialog and ignores the
 * view.
 */
package com.pelnefen.game.base.dialog;

import android.view.View;

/**
 * Default second-button action: close the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final ErrorDialog dialog;

    ConfirmClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
