/*
 * Dismiss handler that calls resetPlayback on the VideoAdView passed in by AdDialogs.show,
 * whatever closed the dialog; a null view is ignored.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.content.DialogInterface;

import com.vallavan.lib.leto.api.ad.VideoAdView;

final class DismissListener implements DialogInterface.OnDismissListener {
    final VideoAdView manager;

    DismissListener(VideoAdView manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (manager != null) manager.resetPlayback();
    }
}
