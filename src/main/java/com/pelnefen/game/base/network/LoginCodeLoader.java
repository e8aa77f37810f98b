/*
 * Requests a login code for an app. The current user id and token from LoginManager, plus the app
 * id, are serialised into a LoginRequestBean and wrapped by HttpParamsBuild. RxVolley posts the
 * result to SdkApi.getCode(), and the code arrives through LoginCodeHttpCallback.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginCodeResultBean;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;

public class LoginCodeLoader {

    private static final String TAG = "l";

    public interface LoginCodeCallback {
        void onSuccess(String code);

        void onError(String msg);
    }

    public static void loadLoginCode(Context context, String appId, final LoginCodeCallback listener) {
        try {
            LoginRequestBean loginRequest = new LoginRequestBean();
            // The user id is sent in the request's mobile field.
            loginRequest.setMobile(LoginManager.getUserId(context));
            loginRequest.setUser_token(LoginManager.getUserToken(context));
            loginRequest.setApp_id(appId);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(loginRequest));
            HttpCallbackDecode<LoginCodeResultBean> callback = new LoginCodeHttpCallback(context, httpParamsBuild.getAuthkey(), listener);
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg("\u83b7\u53d6\u6570\u636e...");
            RxVolley.post(SdkApi.getCode(), httpParamsBuild.getHttpParams(), callback);
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }
}
