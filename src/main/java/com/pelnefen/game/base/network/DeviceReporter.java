/*
 * Sends a device report as a GET request whose data parameter is the JSON form of a
 * DeviceRequestBean carrying the given type.
 */
package com.pelnefen.game.base.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.bean.DeviceRequestBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.HttpUtil;

import okhttp3.Request;

public final class DeviceReporter {
    /**
     * Fire and forget: any exception during setup is printed and swallowed, and only
     * DeviceReportCallback handles the response.
     */
    public static void report(int type) {
        try {
            DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
            deviceRequestBean.setType(type);
            JsonObject paraJson = new JsonObject();
            paraJson.addProperty("data", new Gson().toJson(deviceRequestBean));
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(SdkApi.reportDeviceInfo(), "data",
                    new Gson().toJson(deviceRequestBean))).build(), new DeviceReportCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
