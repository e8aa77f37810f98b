package com.vallavan.lib.leto.api.share;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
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
}
