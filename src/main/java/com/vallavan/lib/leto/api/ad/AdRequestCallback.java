/*
 * OkHttp callback for one tracking request. It turns the outcome into onDotFail or onDotSuccess on
 * a DotCallback, which may be null.
 */
package com.vallavan.lib.leto.api.ad;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reports the outcome of one tracking request to its DotCallback, if any.
 */
final class AdRequestCallback implements Callback {
    final DotManager manager;
    final DotCallback callback;

    AdRequestCallback(DotManager manager, DotCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onDotFail();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Any HTTP status counts as success. The body is never read, and closing the response
        // releases its connection.
        response.close();
        if (callback != null) {
            callback.onDotSuccess();
        }
    }
}
