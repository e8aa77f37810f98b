/*
 * Runnable posted by UploadCallback on failure; run gives the upload callback code 1 with no data.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

final class UploadFailureTask implements Runnable {
    final UploadCallback owner;

    UploadFailureTask(UploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, null));
    }
}
