/*
 * Runnable posted by RequestCallback after a failed request; run passes the request callback code
 * 1 with the exception JSON.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class RequestFailureTask implements Runnable {
    final RequestCallback owner;
    final JSONObject json;

    RequestFailureTask(RequestCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, json));
    }
}
