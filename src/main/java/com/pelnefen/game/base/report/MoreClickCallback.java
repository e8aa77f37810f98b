package com.pelnefen.game.base.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * OkHttp callback for the more-games click report: a failure prints its stack trace, and a
 * response body is read in full and logged.
 */
final class MoreClickCallback implements Callback {
    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it, so the body cannot be read a second time.
        String result = response.body().string();
        Log.d("jumpToGame", "resp: " + result);
    }
}
