/*
 * Delivers one progress JSON to the page as an onDownloadProgressUpdate event when mainHandler
 * runs it.
 */
package com.vallavan.lib.leto.api.http;

import android.app.Activity;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class DownloadProgressTask implements Runnable {

    final DownloadProgressListener listener;
    final JSONObject json;

    DownloadProgressTask(DownloadProgressListener listener, JSONObject json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public void run() {
        // The event is skipped when the context is null or the activity is destroyed. Otherwise
        // the context must be a LetoActivity for both casts to succeed.
        if (listener.owner.context != null && !((Activity) listener.owner.context).isDestroyed()) {
            ((LetoActivity) listener.owner.context).dispatchEvent("onDownloadProgressUpdate", json.toString(), 0);
        }
    }
}
