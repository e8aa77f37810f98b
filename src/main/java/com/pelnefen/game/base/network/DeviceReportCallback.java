package com.pelnefen.game.base.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.ak;

/**
 * The report outcome is only logged or printed. Nothing reaches the caller.
 */
final class DeviceReportCallback implements okhttp3.g {
    @Override
    public final void a(IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void a(okhttp3.f call, ak response) {
        Log.d(TAG, "resp: " + response.f().f());
    }

    private static final String TAG = "DeviceReport";
}
