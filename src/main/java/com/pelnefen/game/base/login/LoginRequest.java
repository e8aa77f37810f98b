/*
 * Sends the phone-plus-SMS-code login request. login checks the number and the code first and, if
 * either is bad, reports a failure with code "-1" or "-2" and makes no network call. Otherwise it
 * builds a LoginMobileRequestBean with the stored user id and token, turns it into JSON, wraps it
 * with HttpParamsBuild and posts it through RxVolley. LoginDecodeCallback saves the result before
 * calling back.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginMobileRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.PhoneValidator;

/**
 * 登陆接口
 */
public final class LoginRequest {

    public interface LoginCallback {

        public void onSuccess(LoginResultBean bean);

        public void onFailure(String code, String msg);

    }

    public static void login(Context ctx, String mobile, String code, LoginCallback callback) {
        if (!PhoneValidator.isValid(mobile)) {
            if (callback != null) {
                callback.onFailure("-1", "手机号码格式不正确");
            }
            return;
        }

        if (TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onFailure("-2", "验证码不能为空");
            }
            return;
        }


        LoginMobileRequestBean mobileRequestBean = new LoginMobileRequestBean();

        LoginControl.init(ctx);
        // Read through LoginManager, which creates and saves an id when none is stored yet, so the
        // request carries one.
        String mgc_id = LoginManager.getUserId(ctx);

        mobileRequestBean.setMgc_mobile(mgc_id);
        mobileRequestBean.setMobile(mobile);
        mobileRequestBean.setSmscode(code);
        mobileRequestBean.setSmstype("2");

        mobileRequestBean.setUser_token(LoginManager.getUserToken(ctx));

        Gson gson = new Gson();
        String json = gson.toJson(mobileRequestBean);

        HttpParamsBuild build = new HttpParamsBuild(json);
        HttpCallbackDecode<LoginResultBean> decodeCallback = new LoginDecodeCallback(ctx, build.getAuthkey(), ctx, mobile, callback);
        decodeCallback.setShowTs(true);
        // While the request runs, a loading message is shown that the user cannot cancel.
        decodeCallback.setLoadingCancel(false);
        decodeCallback.setShowLoading(true);
        decodeCallback.setLoadMsg("正在登录...");
        RxVolley.post(SdkApi.getLoginRegister(), build.getHttpParams(), decodeCallback);
    }
}
