/*
 * Click handler that only dismisses the ErrorDialog it was built with; the clicked view is not
 * used.
 */
package com.pelnefen.game.base.dialog;

import android.view.View;

/**
 * Default first-button action: close the dialog.
 */
final class CancelClickListener implements View.OnClickListener {
    final ErrorDialog dialog;

    CancelClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
