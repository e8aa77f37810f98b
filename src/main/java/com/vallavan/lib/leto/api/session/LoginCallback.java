/*
 * Handles the HTTP reply to UserApi.login. A transport failure is wrapped as a "fail" message and
 * handed to LoginFailureNotifier on UserApi.mainHandler; a reply is parsed as JSON and reported
 * through owner.notifyResult. When the top-level code is 200, the "data.code" string is stored in
 * owner.appInfo. getUserInfo and code2Session later send that stored value, so they are meant to
 * follow a successful login.
 */
package com.vallavan.lib.leto.api.session;

import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements okhttp3.Callback {
    final UserApi owner;
    final ApiCallback callback;
    final String event;

    LoginCallback(UserApi api, ApiCallback apiCallback, String event) {
        owner = api;
        callback = apiCallback;
        this.event = event;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("fail", e.getMessage());

        } catch (Exception ex) {
            LetoLogger.error("UserModule", "login failed, assemble exception message to json error!");

        }
        UserApi.mainHandler.post(new LoginFailureNotifier(this, json));
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        JSONObject result = null;
        try {
            String bodyStr = response.body().string();
            Log.d("Login", "resp received");
            JSONObject json = new JSONObject(bodyStr);
            // Only a top-level code of 200 counts as success; any other value reports status 1
            // with no data.
            int errorCode = json.getInt("code");
            if (errorCode == 200) {
                result = json.getJSONObject("data");
                String code = result.getString("code");
                owner.appInfo.setCode(code);
                owner.notifyResult(callback, event, 0, result);

            } else {
                owner.notifyResult(callback, event, 1, null);
            }

        } catch (JSONException e) {
            // If parsing fails after "data" was already read (for example "data" has no "code"),
            // the fail message is added to that data object instead of a new one, and it is
            // reported with status 1.
            if (result == null) {
                result = new JSONObject();
            }
            try {
                result.put("fail", e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            owner.notifyResult(callback, event, 1, result);
            e.printStackTrace();
        }
    }
}
