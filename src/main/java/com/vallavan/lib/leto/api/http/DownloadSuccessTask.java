/*
 * Reports a finished download to the caller with code 0, the HTTP status, and the virtual filePath
 * as tempFilePath, not the resolved disk path.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadSuccessTask implements Runnable {
    final DownloadCallback owner;
    final int statusCode;

    DownloadSuccessTask(DownloadCallback owner, int statusCode) {
        this.owner = owner;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        // The result JSON is built when the handler runs the task, not when DownloadCallback posts
        // it.
        JSONObject obj = new JSONObject();
        try {
            obj.put("statusCode", statusCode);
            obj.put("tempFilePath", owner.filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onResult(ApiBase.buildResult(0, obj));
    }

}
