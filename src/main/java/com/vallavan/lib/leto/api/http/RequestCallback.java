/*
 * Turns an OkHttp response for RequestApi into the JSON result and posts it through mainHandler as
 * a RequestSuccessTask. The result holds statusCode, data as text or Base64, a base64 flag and the
 * response headers. Network errors and errors reading the body both go to onFailure, which posts a
 * RequestFailureTask with the exception message.
 */
package com.vallavan.lib.leto.api.http;

import android.util.Base64;

import java.io.IOException;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback implements okhttp3.Callback{
    final RequestApi owner;
    final ApiCallback callback;
    final String event;
    final String responseType;


    RequestCallback(RequestApi owner, ApiCallback callback, String event, String responseType) {
        this.owner = owner;
        this.callback = callback;
        this.event = event;
        this.responseType = responseType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("exception", e.getMessage());
        } catch (Exception ex) {
            LetoLogger.e("JsApi", "request failed, assemble exception message to json error!");
        }
        RequestApi.mainHandler.post(new RequestFailureTask(this,obj));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("statusCode", response.code());
            // A missing Content-Type counts as binary, so such a body is read as text only when
            // responseType starts with text.
            String contentType = response.header("Content-Type", "application/octet-stream");
            String dataString = "";
            boolean base64 = false;
            if (!responseType.startsWith("arraybuffer") && (contentType.startsWith("application/json") || contentType.startsWith("text/") || responseType.startsWith("text"))) {
                dataString = response.body().string();
            } else {
                byte[] datas = response.body().bytes();
                dataString = Base64.encodeToString(datas, Base64.DEFAULT);
                base64 = true;
            }
            obj.put("data", dataString);
            obj.put("base64", base64);
            JSONObject headers = new JSONObject();
            Headers headList = response.headers();
            int count = headList.size();
            for (int i = 0; i < count; i++) {
                // put replaces earlier values, so for a repeated header name such as Set-Cookie
                // only the last value is kept.
                headers.put(headList.name(i), headList.value(i));
            }
            obj.put("header", headers);
        } catch (JSONException e) {
            // On a JSON error the partly built object is still posted as a success.
            LetoLogger.e("JsApi", "request success, assemble data to json error!");
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        RequestApi.mainHandler.post(new RequestSuccessTask(this,obj));
    }

}
