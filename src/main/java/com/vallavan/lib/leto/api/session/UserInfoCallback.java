package com.vallavan.lib.leto.api.session;

import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import java.io.IOException;

import okhttp3.ak;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback implements okhttp3.g {
    final UserApi owner;
    final ApiCallback callback;
    final String params;

    UserInfoCallback(UserApi api, ApiCallback apiCallback, String clientCallId) {
        owner = api;
        callback = apiCallback;
        params = clientCallId;
    }

    @Override
    public void a(IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", e.getMessage());

        } catch (Exception ex) {
            LetoLogger.error("UserModule", "getUserInfo failed, assemble exception message to json error!");
        }

        owner.notifyResult(callback, params, 1, json);
    }

    @Override
    public void a(okhttp3.f call, ak response) {
        try {
            String bodyStr = response.f().f();
            Log.d("Login", "=====resp:=======" + bodyStr);
            JSONObject result = new JSONObject(bodyStr);
            int errorCode = result.getInt("code");
            if (errorCode == 200) {
                result = result.getJSONObject("data");
                owner.notifyResult(callback, params, 0, result);

            } else {
                owner.notifyResult(callback, params, 1, null);
            }

        } catch (JSONException e) {
            owner.notifyResult(callback, params, 1, null);
            e.printStackTrace();
        }
    }
}
