/*
 * OkHttp callback for a session check that maps the reply onto five UserApi handlers: valid,
 * invalid, failed, parse error and network error. It only reads the reply and passes callback and
 * tag along unchanged. What the game is told is up to UserApi. The handlers run on whatever thread
 * OkHttp calls back on, not necessarily the main thread.
 */
package com.vallavan.lib.leto.api.session;

import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the session-check reply to one of the owner's outcome handlers, passing the caller's
 * callback and tag through unchanged.
 */
final class CheckSessionCallback implements okhttp3.Callback {
    final UserApi owner;
    final ApiCallback callback;
    final String tag;

    CheckSessionCallback(UserApi owner, ApiCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException iOException) {
        // The owner is always notified. If building the JSON fails, it gets an empty object
        // instead.
        JSONObject error = new JSONObject();
        try {
            // getMessage may be null, and JSONObject.put with a null value removes the key
            // instead, so error can reach the owner empty.
            error.put("exception", iOException.getMessage());
        } catch (Exception e) {
            LetoLogger.error("UserModule", "checkSession failed, assemble exception message to json error!");
        }
        this.owner.onCheckSessionError(this.callback, this.tag, error);
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            // Reading the body with string() also closes it.
            String body = response.body().string();
            Log.d("Login", "resp: " + body);
            // A body that is not a JSON object throws JSONException here and goes to
            // onCheckSessionParseError.
            JSONObject dataJson = new JSONObject(body);
            // Valid only when code is 200 and status is 1. Any other status means invalid, and any
            // other code means the check failed. A missing "code" or "status" throws and takes the
            // parse-error path.
            if (dataJson.getInt("code") == 200) {
                if (dataJson.getInt("status") == 1) {
                    this.owner.onSessionValid(this.callback, this.tag);
                } else {
                    this.owner.onSessionInvalid(this.callback, this.tag);
                }
            } else {
                this.owner.onCheckSessionFailed(this.callback, this.tag);
            }
        }  catch (JSONException e) {
            this.owner.onCheckSessionParseError(this.callback, this.tag);
            e.printStackTrace();
        }
    }
}
