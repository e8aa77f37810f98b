/*
 * Runnable that delivers the stored JSON result with code 0 to the owning MediaCleaner's callback
 * when run.
 */
package com.vallavan.lib.leto.api.media;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class SuccessTask implements Runnable {
    final MediaCleaner owner;
    final JSONObject result;

    SuccessTask(MediaCleaner owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(0, result));
    }
}
