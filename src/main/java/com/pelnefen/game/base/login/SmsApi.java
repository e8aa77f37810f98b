/*
 * Requests an SMS login code from the server. sendSmsCode rejects a bad number with a toast and
 * calls no callback. Otherwise it puts the stored user token, the number and type "2" into a
 * SmsSendRequestBean, turns it into JSON, wraps it with HttpParamsBuild and posts it with
 * RxVolley. SmsSendDecodeCallback then turns the reply into onSuccess or onFailure.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.SmsSendRequestBean;
import com.pelnefen.game.base.bean.SmsSendResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.PhoneValidator;
import com.pelnefen.game.base.util.ToastUtil;

public final class SmsApi {

    public static interface SmsSendCallback {

        public void onSuccess();

        public void onFailure();
    }

    public static void sendSmsCode(Context ctx, String mobile, SmsSendCallback callback) {
        if (!PhoneValidator.isValid(mobile)) {
            ToastUtil.s(ctx, "请输入正确的手机号");
            return;
        }

        SmsSendRequestBean requestBean = new SmsSendRequestBean();

        requestBean.setUser_token(LoginManager.getUserToken(ctx));
        requestBean.setMobile(mobile);
        // LoginRequest sends the same "2" type with the login itself.
        requestBean.setSmstype("2");

        Gson gson = new Gson();
        String json = gson.toJson(requestBean);

        HttpParamsBuild build = new HttpParamsBuild(json);
        HttpCallbackDecode<SmsSendResultBean> decodeCallback = new SmsSendDecodeCallback(ctx, build.getAuthkey(), callback);
        decodeCallback.setShowTs(true);
        decodeCallback.setLoadingCancel(false);
        decodeCallback.setShowLoading(true);
        decodeCallback.setLoadMsg("发送中...");
        RxVolley.post(SdkApi.getSendCode(), build.getHttpParams(), decodeCallback);
    }
}
