/*
 * Loads a user's property data by posting the mobile number to SdkApi.getMgcProperty() through
 * RxVolley, but only when LoginControl reports a logged-in user.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.MgcPropertyRequestBean;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;

public final class MgcPropertyLoader {
    public interface MgcPropertyCallback {
        void onSuccess(MgcPropertyResultBean result);

        void onError(String errorNo, String strMsg);
    }

    /**
     * This is an instance method, so the loader handed to the callback is this object. There is no
     * try block, so exceptions from building the request reach the caller.
     */
    public final void loadProperty(Context context, String mobile, final MgcPropertyCallback callback) {
        if (!LoginControl.isLogin()) {
            // When no user is logged in, the callback gets error "-1" at once and no request is
            // sent; callback must be non-null.
            callback.onError("-1", "\u672a\u767b\u5f55");
            return;
        }

        MgcPropertyRequestBean request = new MgcPropertyRequestBean();
        request.setMobile(mobile);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(request));
        HttpCallbackDecode<MgcPropertyResultBean> httpCallback = new MgcPropertyHttpCallback(this, context, httpParamsBuild.getAuthkey(), callback);
        httpCallback.setShowTs(true);
        httpCallback.setLoadingCancel(false);
        httpCallback.setShowLoading(false);
        RxVolley.post(SdkApi.getMgcProperty(), httpParamsBuild.getHttpParams(), httpCallback);
    }
}
