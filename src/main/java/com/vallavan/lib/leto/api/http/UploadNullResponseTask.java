/*
 * Runnable posted by UploadCallback when onResponse receives no response object; run gives the
 * upload callback code 1 with no data.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.api.ApiBase;

final class UploadNullResponseTask implements Runnable {

    final UploadCallback owner;

    UploadNullResponseTask(UploadCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, null));
    }

}
