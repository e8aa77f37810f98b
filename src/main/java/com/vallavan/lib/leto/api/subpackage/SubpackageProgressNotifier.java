/*
 * Delivers one progress snapshot to the page as an "onLoadSubpackageProgressUpdate" event on the
 * main thread.
 */
package com.vallavan.lib.leto.api.subpackage;

import android.app.Activity;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class SubpackageProgressNotifier implements Runnable {
    final SubpackageLoader owner;
    final JSONObject progress;

    SubpackageProgressNotifier(SubpackageLoader loader, JSONObject jsonObject) {
        owner = loader;
        progress = jsonObject;
    }

    @Override
    public void run() {
        // The posted runnable may run after the activity is gone, so dispatch is skipped when the
        // context is null or the activity is destroyed.
        if (owner.context != null && !((Activity) owner.context).isDestroyed()) {
            ((LetoActivity) owner.context).dispatchEvent("onLoadSubpackageProgressUpdate", progress.toString(), 0);
        }
    }
}
