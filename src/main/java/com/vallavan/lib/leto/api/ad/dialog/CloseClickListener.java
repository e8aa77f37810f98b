/*
 * Click handler for the ad dialog's close label: it dismisses the dialog, then reports onClose,
 * and skips either step when its reference is null.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AdDialog dialog;
    final AdDialogs.AdDialogListener listener;

    CloseClickListener(AdDialog dialog, AdDialogs.AdDialogListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) dialog.dismiss();
        if (listener != null) listener.onClose();
    }
}
