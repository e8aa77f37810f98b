package com.vallavan.lib.leto.api.http;

import android.util.Base64;

import java.io.IOException;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import okhttp3.ak;
import okhttp3.z;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback implements okhttp3.g{
    final RequestApi owner;
    final ApiCallback callback;
    final String callbackId;
    final String responseType;


    RequestCallback(RequestApi owner, ApiCallback callback, String callbackId, String responseType) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
        this.responseType = responseType;
    }

    @Override
    public void a(IOException e) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("exception", e.getMessage());
        } catch (Exception ex) {
            LetoLogger.e("JsApi", "request failed, assemble exception message to json error!");
        }
        RequestApi.mainHandler.post(new RequestFailureTask(this,obj));
    }

    @Override
    public void a(okhttp3.f call, ak response) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("statusCode", response.b());
            String contentType = response.a("Content-Type", "application/octet-stream");
            String dataString = "";
            boolean base64 = false;
            if (!responseType.startsWith("arraybuffer") && (contentType.startsWith("application/json") || contentType.startsWith("text/") || responseType.startsWith("text"))) {
                dataString = response.f().f();
            } else {
                byte[] datas = response.f().e();
                dataString = Base64.encodeToString(datas, Base64.DEFAULT);
                base64 = true;
            }
            obj.put("data", dataString);
            obj.put("base64", base64);
            JSONObject headers = new JSONObject();
            z headList = response.e();
            int count = headList.a();
            for (int i = 0; i < count; i++) {
                headers.put(headList.a(i), headList.b(i));
            }
            obj.put("header", headers);
        } catch (JSONException e) {
            LetoLogger.e("JsApi", "request success, assemble data to json error!");
        }
        RequestApi.mainHandler.post(new RequestSuccessTask(this,obj));
    }

}
