package com.vallavan.lib.leto.api.http;

import android.util.Log;

import java.io.IOException;

import com.vallavan.lib.leto.api.ApiCallback;

import okhttp3.ak;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements okhttp3.g {

    final UploadFileApi owner;
    final ApiCallback callback;
    final String callbackId;

    UploadCallback(UploadFileApi owner, ApiCallback callback, String callbackId) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public void a(IOException e) {
        UploadFileApi.mainHandler.post(new UploadFailureTask(this));
    }

    @Override
    public void a(okhttp3.f call, ak response) {
        if (response != null) {
            String result = response.f().f();
            Log.d("JsApi", "result===" + result);
            JSONObject data = null;
            try {
                data = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("data", data);
                obj.put("statusCode", response.b());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UploadFileApi.mainHandler.post(new UploadSuccessTask(this, obj));
        } else {
            UploadFileApi.mainHandler.post(new UploadNullResponseTask(this));
        }
    }
}
