/*
 * Wraps a JSON payload and, when run, delivers it to the owning DownloadCallback's callback as an
 * ApiBase result.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class DownloadAbortTask implements Runnable {

    final DownloadCallback owner;
    final JSONObject json;

    DownloadAbortTask(DownloadCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // The status code is always 1, whatever the JSON holds.
        owner.callback.onResult(ApiBase.buildResult(1, json));
    }


}
