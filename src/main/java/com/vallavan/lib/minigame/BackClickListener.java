/*
 * Closes the more-games screen when its back control is tapped, returning to the screen beneath
 * it.
 */
package com.vallavan.lib.minigame;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final MiniMoreActivity activity;

    BackClickListener(MiniMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
