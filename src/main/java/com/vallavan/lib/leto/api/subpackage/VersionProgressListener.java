/*
 * Turns version-update progress into a single "onAppUpdateReady" event, with an empty JSON object,
 * on the owner's activity. It fires only when progress equals exactly 100, and abort does nothing.
 */
package com.vallavan.lib.leto.api.subpackage;

import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.listener.IProgressListener;

final class VersionProgressListener implements IProgressListener {
    final VersionCheckApi owner;

    VersionProgressListener(VersionCheckApi api) {
        owner = api;
    }

    @Override
    public void onProgressUpdate(long progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
        if (progress == 100) {
            ((LetoActivity) owner.context).dispatchEvent("onAppUpdateReady", "{}", 0);
        }
    }

    @Override
    public void abort() {
    }
}
