/*
 * Click handler for the login screen's back button; it closes the owning MgcLoginActivity by
 * calling finish.
 */
package com.pelnefen.game.base.login;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final MgcLoginActivity activity;

    BackClickListener(MgcLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
