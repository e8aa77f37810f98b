/*
 * Runs on the main handler when writing the download failed and its partial file was discarded,
 * reporting status 1 with no data.
 */
package com.vallavan.lib.leto.api.subpackage;

import com.vallavan.lib.leto.api.ApiBase;

final class EmptyResultNotifier implements Runnable {
    final SubpackageDownloadCallback owner;

    EmptyResultNotifier(SubpackageDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, null));
    }
}
