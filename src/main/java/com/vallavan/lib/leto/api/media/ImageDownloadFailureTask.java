/*
 * When run, reports code 1 with no data to the ApiCallback held by the failed download's callback,
 * after a network error.
 */
package com.vallavan.lib.leto.api.media;

import com.vallavan.lib.leto.api.ApiBase;

final class ImageDownloadFailureTask implements Runnable {
    final ImageDownloadCallback downloadCallback;

    ImageDownloadFailureTask(ImageDownloadCallback callback) {
        downloadCallback = callback;
    }

    @Override
    public void run() {
        downloadCallback.callback.onResult(ApiBase.buildResult(1, null));
    }
}
