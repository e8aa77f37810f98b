/*
 * Runnable that reports failure, code 1 with no data, to the owning MediaCleaner's callback when
 * run.
 */
package com.vallavan.lib.leto.api.media;

import com.vallavan.lib.leto.api.ApiBase;

final class FailureTask implements Runnable {
    final MediaCleaner owner;

    FailureTask(MediaCleaner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onResult(ApiBase.buildResult(1, null));

    }
}
