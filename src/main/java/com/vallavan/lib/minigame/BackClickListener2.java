package com.vallavan.lib.minigame;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final MiniGameActivity activity;

    BackClickListener2(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
