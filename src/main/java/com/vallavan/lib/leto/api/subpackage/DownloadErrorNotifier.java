/*
 * Runs on the main handler after a subpackage download fails to connect, passing the {"errMsg":
 * message} object to the caller with status 1.
 */
package com.vallavan.lib.leto.api.subpackage;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class DownloadErrorNotifier implements Runnable {
    final SubpackageDownloadCallback owner;
    final JSONObject error;

    DownloadErrorNotifier(SubpackageDownloadCallback callback, JSONObject json) {
        owner = callback;
        error = json;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, error));
    }
}
