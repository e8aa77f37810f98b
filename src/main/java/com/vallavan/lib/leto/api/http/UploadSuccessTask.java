/*
 * Runnable posted by UploadCallback after a response; run gives the upload callback code 0 with
 * data and statusCode.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONObject;

final class UploadSuccessTask implements Runnable {
    final UploadCallback owner;
    final JSONObject json;

    UploadSuccessTask(UploadCallback owner, JSONObject json) {
        this.owner =owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(0, json));
    }


}
