/*
 * Closes the category screen when its back control is tapped, returning to the screen beneath it.
 */
package com.vallavan.lib.minigame;

import android.view.View;

final class CategoryBackListener implements View.OnClickListener {
    final MiniGameCategoryActivity activity;

    CategoryBackListener(MiniGameCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
