/*
 * Handles the game's setEnableDebug call by turning WebView remote debugging on or off for every
 * WebView in the app process. The result is 0 when the setting was applied. It is 1 when the
 * device is older than KitKat or jsonParams is not valid JSON.
 */
package com.vallavan.lib.leto.api.debug;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"setEnableDebug"})
public final class DebugJsApi extends ApiBase {
    public DebugJsApi(Context context) {
        super(context);
    }

    public final void setEnableDebug(String eventName, String jsonParams, ApiCallback apiCallback) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // A missing enableDebug reads as false, so such a call turns debugging off.
            boolean enableDebug = jsonObject.optBoolean("enableDebug");
            int resultCode = 1;
            // The API exists from KitKat (API 19) on; on older devices resultCode stays 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(enableDebug);
                resultCode = 0;
            }
            // apiCallback is called once on either shown path, so it must not be null.
            apiCallback.onResult(buildResult(resultCode, null));
        } catch (JSONException exception) {
            LetoLogger.error("JsApi", "setEnableDebug, assemble data to json error!");
            apiCallback.onResult(buildResult(1, null));
        }
    }
}
