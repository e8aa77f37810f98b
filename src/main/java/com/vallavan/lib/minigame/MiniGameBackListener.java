/*
 * Back button for the game centre screen: a click finishes the activity.
 */
package com.vallavan.lib.minigame;

import android.view.View;

final class MiniGameBackListener implements View.OnClickListener {
    final MiniGameActivity activity;

    MiniGameBackListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
