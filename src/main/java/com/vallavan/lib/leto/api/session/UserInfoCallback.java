/*
 * Handles the reply to UserApi.getUserInfo, with every outcome going through owner.notifyResult so
 * the ApiCallback runs on the main thread. A top-level code of 200 passes the "data" object on as
 * status 0. Any other code, or malformed JSON, gives status 1 with no data. A transport failure
 * gives status 1 with {"exception": message}.
 */
package com.vallavan.lib.leto.api.session;

import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback implements okhttp3.Callback {
    final UserApi owner;
    final ApiCallback callback;
    final String event;

    UserInfoCallback(UserApi api, ApiCallback apiCallback, String event) {
        owner = api;
        callback = apiCallback;
        this.event = event;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", e.getMessage());

        } catch (Exception ex) {
            LetoLogger.error("UserModule", "getUserInfo failed, assemble exception message to json error!");
        }

        owner.notifyResult(callback, event, 1, json);
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            String bodyStr = response.body().string();
            Log.d("Login", "=====resp:=======" + bodyStr);
            JSONObject result = new JSONObject(bodyStr);
            int errorCode = result.getInt("code");
            if (errorCode == 200) {
                // result is replaced by the nested object, so the caller receives only the
                // contents of "data", not the code wrapper.
                result = result.getJSONObject("data");
                owner.notifyResult(callback, event, 0, result);

            } else {
                owner.notifyResult(callback, event, 1, null);
            }

        } catch (JSONException e) {
            owner.notifyResult(callback, event, 1, null);
            e.printStackTrace();
        }
    }
}
