/*
 * Listener that TopGameApi.show hands to a TopGame; when that view reports it is shown, the
 * listener makes the same view visible.
 */
package com.vallavan.lib.leto.api.feature;

import android.view.View;

import com.vallavan.lib.leto.widget.TopGame;

final class TopGameShowCallback implements TopGame.OnShowListener {
    final TopGameApi owner;
    final TopGame game;

    TopGameShowCallback(TopGameApi owner, TopGame game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public final void onShow() {
        this.game.setVisibility(View.VISIBLE);
    }
}
