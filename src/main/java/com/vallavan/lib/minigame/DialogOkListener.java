/*
 * Dismisses the dialog whose OK button was tapped, without touching the game centre screen.
 */
package com.vallavan.lib.minigame;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final MiniGameActivity activity;

    DialogOkListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
