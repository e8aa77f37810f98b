/*
 * Serves three screen requests: reading the current brightness through BrightnessUtil, switching
 * the keep-screen-on window flag, and setting the window brightness from a 0..1 fraction. The last
 * two cast the stored context to Activity, so they need an Activity context. Each method answers
 * the callback with code 0, even after a JSON error.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.utils.BrightnessUtil;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"getScreenBrightness", "setKeepScreenOn", "setScreenBrightness"})
public final class ScreenApi extends ApiBase {
  Context context;

  public ScreenApi(Context context) {
    super(context);
    this.context = context;
  }

  public final void getScreenBrightness(String event, String data, ApiCallback callBack) {

    JSONObject json = new JSONObject();
    try {
      json.put("value", BrightnessUtil.getScreenBrightness(context));
    } catch (JSONException e) {
      LetoLogger.error("JsApi", "getScreenBrightness parse params exception!");
    }
    callBack.onResult(this.buildResult(0, json));
  }

  public final void setKeepScreenOn(String event, String data, ApiCallback callBack) {

    try {
      JSONObject jsonobj = new JSONObject(data);
      // getBoolean throws when the key is missing or is not a boolean; that skips the flag change,
      // but the method still replies with code 0.
      boolean keepscreen = jsonobj.getBoolean("keepScreenOn");

      Window window = ((Activity)context).getWindow();
      if (keepscreen) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    } catch (JSONException e) {
      LetoLogger.error("JsApi", "setKeepScreenOn parse params exception!");
    }
    callBack.onResult(this.buildResult(0, null));
  }

  public final void setScreenBrightness(String event, String data, ApiCallback callBack) {
    JSONObject json = new JSONObject();
    try {
      JSONObject jsonobj = new JSONObject(data);
      double v = jsonobj.getDouble("value");

      // Scales the fraction to 0..255 with truncation, so 0.5 gives 127; values outside that range
      // are clamped further down.
      int value = (int) (255.0 * v);
      // switch off automatic brightness so the window brightness takes effect
      if (BrightnessUtil.isAutoBrightness(context)) {
        // This changes the system-wide brightness mode, and the change outlasts this window.
        // Without the right to write system settings the mode stays, and the window brightness
        // below is still set.
        try {
          Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
        }
      }
      Activity activity = (Activity) context;
      WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
      // Zero or negative input is raised to 1 rather than left at 0, so the lowest request still
      // gives a small positive brightness of about 0.0039.
      if (value <= 0) {
        value = 1;
      }
      // map 1..255 onto the 0..1 window brightness range
      attributes.screenBrightness = (value > 255 ? 255 : value) * 0.003921569F;
      // Example: 127 maps to 127/255, about 0.498, while an input of 2.0 gives 510, which is
      // clamped to 255 and so to 1.0.
      activity.getWindow().setAttributes(attributes);

      // The reply echoes the requested fraction, not the clamped brightness that was applied.
      json.put("value", v);
    } catch (JSONException e) {
      LetoLogger.error("JsApi", "setScreenBrightness parse params exception!");
    }
    callBack.onResult(this.buildResult(0, json));
  }
}
