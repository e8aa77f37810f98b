/*
 * Handles the HTTP reply to UserApi.code2Session, which refreshSession also reaches. On a
 * top-level code of 200, the session_key from "data" is saved both to shared preferences and to
 * owner.appInfo, then returned to the caller as {"session_key": ...}. Every other outcome reports
 * status 1 with no data through owner.notifyResult, including a transport failure and malformed
 * JSON. The caller therefore only ever sees the key or a bare failure.
 */
package com.vallavan.lib.leto.api.session;

import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.util.PrefsUtil;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCallback implements okhttp3.Callback {
    final UserApi owner;
    final ApiCallback callback;
    final String event;

    SessionCallback(UserApi api, ApiCallback apiCallback, String event) {
        owner = api;
        callback = apiCallback;
        this.event = event;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", e.getMessage());
            owner.notifyResult(callback, event, 1, null);

        } catch (Exception ex) {
            LetoLogger.error("UserModule", "checkSession failed, assemble exception message to json error!");
        }

    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            String bodyStr = response.body().string();
            Log.d("Login", "resp received");
            JSONObject result = new JSONObject(bodyStr);
            int errorCode = result.getInt("code");
            if (errorCode == 200) {
                String session_key = result.getJSONObject("data").getString("session_key");
                // The preference key includes the app id, so app id "g1" gives
                // "leto_g1_session_key" in the "leto" store and each game keeps its own key.
                PrefsUtil.put(owner.context, "leto", "leto_" + owner.appInfo.getAppId() + "_session_key", session_key);
                JSONObject json = new JSONObject();
                json.put("session_key", session_key);
                owner.appInfo.setSessionKey(session_key);
                owner.notifyResult(callback, event, 0, json);

            } else {
                owner.notifyResult(callback, event, 1, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            owner.notifyResult(callback, event, 1, null);
        }
    }
}
