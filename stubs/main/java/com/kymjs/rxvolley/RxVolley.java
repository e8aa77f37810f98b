/*
 * Stand-in for the RxVolley HTTP library (com.kymjs.rxvolley), which no registry serves: only the
 * call the project makes, RxVolley.post(url, params, callback), written from its callers. It sends
 * the params as a form POST through okhttp and delivers onPreStart, onSuccess(String) or
 * onFailure(int, String), then onFinish on the Android main thread.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RxVolley {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RxVolley() {
    }

    public static void post(String url, HttpParams params, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onPreStart);
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (RuntimeException e) {
            deliver(main, callback, -1, String.valueOf(e.getMessage()), null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    deliver(main, callback, response.code(), response.message(),
                            response.isSuccessful() ? body : null);
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Posts onSuccess(body) when body is non-null, else onFailure(code, msg); then onFinish. */
    private static void deliver(Handler main, final HttpCallback callback, final int code,
                                final String msg, final String body) {
        main.post(() -> {
            if (body != null) {
                callback.onSuccess(body);
            } else {
                callback.onFailure(code, msg);
            }
            callback.onFinish();
        });
    }
}
