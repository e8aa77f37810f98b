/*
 * Fetches the ad configuration list from the server in one asynchronous call. loadConfig builds a
 * request from the device, package name and app id, sends it as JSON through RxVolley.post, and
 * hands the response to ConfigHttpCallback, which converts it and calls
 * ConfigCallback.onConfigLoaded.
 */
package com.pelnefen.game.base.ad.config;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.ad.bean.AdConfigResult;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DeviceUtil;

import java.util.List;

public final class AdConfigLoader {

    /**
     * Receives the parsed list; it is called only for a successful, non-null response and never on
     * failure.
     */
    public interface ConfigCallback {
        void onConfigLoaded(List<AdConfigResult> configs);
    }
    
    public static void loadConfig(Context context,ConfigCallback callback) {
        try {

            BaseRequestBean baseRequestBean = new BaseRequestBean();
            baseRequestBean.setDevice( DeviceUtil.getDeviceBean(context));
            baseRequestBean.setPackagename(context.getPackageName());
            // The app id is the integer read under the key MGC_APPID, sent as its decimal text.
            baseRequestBean.setApp_id(String.valueOf(BaseAppUtil.getMetaIntValue(context,"MGC_APPID")));

            Gson gson = new Gson();
            HttpParamsBuild httpParamsBuild=new HttpParamsBuild( gson.toJson(baseRequestBean));

            HttpCallbackDecode serverCallback = new ConfigHttpCallback(context,callback);
            // The display flags are set on the callback before the post, so they are already in
            // place when the response comes back.
            serverCallback.setShowTs(false);
            serverCallback.setLoadingCancel(false);
            serverCallback.setShowLoading(false);
            serverCallback.setLoadMsg("获取数据...");
            RxVolley.post(SdkApi.getAdInfo(), httpParamsBuild.getHttpParams(), serverCallback);

        } catch (Exception err) {
            // Any exception while building or sending the request is printed and dropped, so the
            // caller's callback is never called in that case.
            err.printStackTrace();
            err.getMessage();
        }
    }
    
}
