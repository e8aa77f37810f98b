/*
 * Builds the parameter map for ad requests by turning the DeviceBean into a string map with Gson,
 * then adding the app's own ids and package name.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RequestParamUtil {
    /**
     * The common ad request parameters: app_id, app_key, packagename and the device facts of
     * DeviceUtil.getDeviceBean. The map is mutable.
     */
    public static Map<String, String> buildParams(Context context, String appId, String appKey) {
        Gson gson = new Gson();
        // The round trip through JSON flattens the bean's fields into strings; a width of 1080
        // becomes "1080". Gson leaves out null fields, so a missing device value means a missing
        // key.
        Map<String, String> params = gson.fromJson(gson.toJson(DeviceUtil.getDeviceBean(context)),
                new TypeToken<HashMap<String, String>>() {}.getType());
        // These puts come after the device fields and would replace any device field of the same
        // name.
        params.put("app_id", appId);
        params.put("app_key", appKey);
        params.put("packagename", context.getPackageName());
        return params;
    }
}
