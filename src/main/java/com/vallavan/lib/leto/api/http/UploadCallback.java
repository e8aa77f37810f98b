/*
 * Receives the OkHttp result of uploadFile and posts the outcome through mainHandler. Network
 * errors and body-read errors post UploadFailureTask, a missing response object posts
 * UploadNullResponseTask, and otherwise UploadSuccessTask carries the body and the status code.
 */
package com.vallavan.lib.leto.api.http;

import android.util.Log;

import java.io.IOException;

import com.vallavan.lib.leto.api.ApiCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements okhttp3.Callback {

    final UploadFileApi owner;
    final ApiCallback callback;
    final String event;

    UploadCallback(UploadFileApi owner, ApiCallback callback, String event) {
        this.owner = owner;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        UploadFileApi.mainHandler.post(new UploadFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            String result;
            try {
                result = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            Log.d("JsApi", "result===" + result);
            // The body stays a plain string unless it parses as a JSON object, so the caller gets
            // either an object or text under data.
            Object data = result;
            try {
                data = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("data", data);
                // Any HTTP status counts as success here; the caller must inspect statusCode to
                // tell errors apart.
                obj.put("statusCode", response.code());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UploadFileApi.mainHandler.post(new UploadSuccessTask(this, obj));
        } else {
            UploadFileApi.mainHandler.post(new UploadNullResponseTask(this));
        }
    }
}
