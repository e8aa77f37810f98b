/*
 * Serves a game's user and session calls. login, getUserInfo, code2Session, checkSession and
 * getUserProperty each build a request from GameInfo and LoginManager data and send it with
 * HttpUtil or MgcPropertyLoader; a callback class in this package then finishes the work off the
 * calling thread. Those callbacks report back through notifyResult, which posts sendResult to
 * mainHandler, and they share state through appInfo: login stores the code that getUserInfo and
 * code2Session send, and code2Session stores the session key. Input problems found before sending
 * are answered at once with status 1, and status 0 means success throughout.
 */
package com.vallavan.lib.leto.api.session;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.bean.JsCode2SessionRequestBean;
import com.vallavan.lib.leto.api.bean.UserInfoRequestBean;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.network.MgcPropertyLoader;
import com.pelnefen.game.base.util.HttpUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录状态、信息实现
 */
@ApiNames(value = {"login", "getUserInfo", "webapi_getuserinfo", "checkSession", "code2Session", "exitMiniProgram", "authorize", "getUserProperty"})
public final class UserApi extends ApiBase {
    // Holds the value of appInfo.getDownloadDir; login, getUserInfo and checkSession refuse to run
    // while it is empty.
    private String appKey;

    // Package-private so the response callbacks can read and update the shared code and session
    // key.
    GameInfo appInfo;
    private final PermissionHelper permissionHelper;

    public UserApi(Context context, GameInfo gameInfo) {
        super(context);
        appInfo = gameInfo;
        appKey = appInfo.getDownloadDir(context);
        // The helper is bound to the activity available at construction; authorize uses it to ask
        // for microphone access.
        permissionHelper = new PermissionHelper(getActivity());
    }

    // gives the response callbacks of this package access to sendResult, on the main thread
    void notifyResult(final ApiCallback apiCallback, final String event, final int status, final JSONObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendResult(apiCallback, event, status, data);
            }
        });
    }

    // These package-private methods let callbacks in this package report a fixed status (0 for
    // success, 1 for failure) with optional data, always routed through notifyResult to the main
    // thread.
    void onSessionValid(ApiCallback apiCallback, String event) {
        notifyResult(apiCallback, event, 0, null);
    }

    void onSessionInvalid(ApiCallback apiCallback, String event) {
        notifyResult(apiCallback, event, 1, null);
    }

    void onCheckSessionFailed(ApiCallback apiCallback, String event) {
        notifyResult(apiCallback, event, 1, null);
    }

    void onCheckSessionParseError(ApiCallback apiCallback, String event) {
        notifyResult(apiCallback, event, 1, null);
    }

    void onCheckSessionError(ApiCallback apiCallback, String event, JSONObject error) {
        notifyResult(apiCallback, event, 1, error);
    }

    void onPropertyLoaded(ApiCallback apiCallback, String event, JSONObject property) {
        notifyResult(apiCallback, event, 0, property);
    }

    void onPropertyError(ApiCallback apiCallback, String event, JSONObject error) {
        notifyResult(apiCallback, event, 1, error);
    }

    // For "scope.record" the microphone permission is checked: if it is already granted the call
    // succeeds at once, otherwise a permission request is started and this method sends no result.
    // Any other scope succeeds immediately, and malformed paramsJson yields status 1.
    public void authorize(String event, String paramsJson, ApiCallback apiCallback) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject object = new JSONObject(paramsJson);
            String scope = object.optString("scope");
            if ("scope.record".equalsIgnoreCase(scope)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 获得录音权限
                    permissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO);
                } else {
                    ret.put("errMsg", "OK");
                    apiCallback.onResult(buildResult(0, null));
                }

            } else {
                ret.put("errMsg", "OK");
                apiCallback.onResult(buildResult(0, null));
            }

        } catch (JSONException e) {
            apiCallback.onResult(buildResult(1, null));
        }

    }

    public void login(String event, String paramsJson, ApiCallback apiCallback) {
        // SdkApi.getCode() supplies the base URL of the login request; if it or appKey is empty,
        // the call fails before anything is sent.
        final String code = SdkApi.getCode();

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(code)) {
            apiCallback.onResult(buildResult(1, null));
            return;
        }

        try {
            LoginRequestBean lr = new LoginRequestBean();
            lr.setMobile(LoginManager.getUserId(context));
            lr.setUser_token(LoginManager.getUserToken(context));
            lr.setApp_id(appInfo.getAppId());
            JsonObject json = new JsonObject();
            json.addProperty("data", new Gson().toJson(lr));
            String dataJson = new Gson().toJson(lr);
            Log.d("UserModule", "login req sent");

            // The Gson-serialized bean is passed to HttpUtil.buildUrl under the key "data";
            // LoginCallback then stores the returned code.
            Request request = new Request.Builder()
                    .get()
                    .url(HttpUtil.buildUrl(code, "data", dataJson))
                    .build();

            HttpUtil.sendRequest(request, new LoginCallback(this, apiCallback, event));

        } catch (Exception e) {
            apiCallback.onResult(buildResult(1, null));
            return;
        }
    }

    public void getUserInfo(String event, String paramsJson, ApiCallback apiCallback) {
        final String url = SdkApi.getUserInfo();

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            apiCallback.onResult(buildResult(1, null));
            return;
        }

        try {
            UserInfoRequestBean bean = new UserInfoRequestBean();
            bean.setApp_id(appInfo.getAppId());
            // appInfo.getCode() returns the value stored by a successful login, so this call is
            // meant to follow login.
            bean.setCode(appInfo.getCode());
            bean.setMgc_mobile(LoginManager.getUserId(context));
            JsonObject json = new JsonObject();
            json.addProperty("data", new Gson().toJson(bean));
            Request request = new Request.Builder()
                    .get()
                    .url(HttpUtil.buildUrl(url, "data", new Gson().toJson(bean)))
                    .build();

            HttpUtil.sendRequest(request, new UserInfoCallback(this, apiCallback, event));

        } catch (Exception e) {
            apiCallback.onResult(buildResult(1, null));
            return;
        }
    }

    public void refreshSession(String event, String paramsJson, ApiCallback apiCallback) {
        // Delegates unchanged to code2Session, so both calls report through SessionCallback.
        code2Session(event, paramsJson, apiCallback);
    }

    // Exchanges the code stored by login for a session key. Any exception while building or
    // sending is reported through sendResult with status 1 on the calling thread.
    public void code2Session(String event, String paramsJson, ApiCallback apiCallback) {
        String url = SdkApi.code2Session();

        try {
            JsCode2SessionRequestBean requestBean =
                    new JsCode2SessionRequestBean();
            requestBean.setAppid(appInfo.getAppId());
            requestBean.setGrant_type("1");
            requestBean.setSecret("1");
            requestBean.setJs_code(appInfo.getCode());

            JsonObject json = new JsonObject();
            json.addProperty("data", new Gson().toJson(requestBean));

            Request request = new Request.Builder()
                    .get()
                    .url(HttpUtil.buildUrl(url, "data", new Gson().toJson(requestBean)))
                    .build();

            HttpUtil.sendRequest(request, new SessionCallback(this, apiCallback, event));

        } catch (Exception e) {
            e.printStackTrace();
            sendResult(apiCallback, event, 1, null);
        }


    }

    public void checkSession(String event, String paramsJson, ApiCallback apiCallback) {
        final String url = SdkApi.checkSession();

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            apiCallback.onResult(buildResult(1, null));
            return;
        }

        try {
            BaseRequestBean bean = new BaseRequestBean();
            // The user token here comes from GameInfo rather than LoginManager;
            // CheckSessionCallback interprets the reply.
            bean.setUser_token(appInfo.getUserToken(context));

            JsonObject json = new JsonObject();
            json.addProperty("data", new Gson().toJson(bean));

            Request request = new Request.Builder()
                    .get()
                    .url(HttpUtil.buildUrl(url, "data", new Gson().toJson(bean)))
                    .build();

            HttpUtil.sendRequest(request, new CheckSessionCallback(this, apiCallback, event));

        } catch (Exception e) {
            // Exceptions go straight to sendResult on the calling thread rather than through
            // notifyResult.
            sendResult(apiCallback, event, 1, null);
        }
    }

    // The result is delivered before the hosting activity is finished; getActivity() must return a
    // LetoActivity, or the cast throws.
    public void exitMiniProgram(String event, String paramsJson, ApiCallback apiCallback) {
        apiCallback.onResult(buildResult(0, null));
        ((LetoActivity) getActivity()).finish();
    }

    public void getUserProperty(String event, String paramsJson, ApiCallback apiCallback) {
        // The property is looked up for the LoginManager user id, and PropertyCallback is given
        // this object so it can report the outcome back.
        String uid = LoginManager.getUserId(context);
        MgcPropertyLoader loader = new MgcPropertyLoader();
        loader.loadProperty(context, uid, new PropertyCallback(this, apiCallback, event));

    }
}
