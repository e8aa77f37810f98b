package com.pelnefen.game.base.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.ak;
import okhttp3.f;
import okhttp3.g;

final class JumpCallback implements g {
    @Override
    public final void a(IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void a(f call, ak response) {
        String result = response.f().f();
        Log.d("jumpToGame", "resp: " + result);
    }
}
