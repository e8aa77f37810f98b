/*
 * Logs the device report's response body under the DeviceReport tag, or prints the stack trace
 * when the call fails. Nothing is passed back to any caller.
 */
package com.pelnefen.game.base.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

final class DeviceReportCallback implements okhttp3.Callback {
    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response response) throws IOException {
        Log.d(TAG, "resp: " + response.body().string());
    }

    private static final String TAG = "DeviceReport";
}
