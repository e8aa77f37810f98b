/*
 * Runnable posted by RequestCallback once the response is read; run passes the request callback
 * code 0 with status, data and headers.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class RequestSuccessTask implements Runnable {


    final RequestCallback owner;
    final JSONObject json;

    RequestSuccessTask(RequestCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(0, json));
    }

}
