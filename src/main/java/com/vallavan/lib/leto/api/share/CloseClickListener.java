/*
 * Handles the close item and dialog cancellation for ShareDialog: it tells the current listener
 * the dialog was closed, then dismisses the dialog. The listener is read first because
 * dismissDialog clears it.
 */
package com.vallavan.lib.leto.api.share;

import android.content.DialogInterface;
import android.view.View;

final class CloseClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
    final ShareDialog shareDialog;

    CloseClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog.listener != null) {
            shareDialog.listener.onClose();
        }
        shareDialog.dismissDialog();
    }

    // Touching outside or back closes the dialog as the close item does
    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(null);
    }
}
