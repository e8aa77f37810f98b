/*
 * Gathers device, display and locale facts once in onCreate and caches them in fields;
 * getSystemInfo then serializes those fields into a JSON reply with code 0. Sizes are reported in
 * density-independent units by dividing pixel counts by the display density. Because getSystemInfo
 * reads only the cached fields, they hold Java defaults until onCreate has run. Several permission
 * and radio flags are fixed constants rather than queried values.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.util.ViewUtil;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"getSystemInfo"})
public final class SystemInfoApi extends ApiBase {

  private String SDKVersion;
  private String brand;
  private String model;
  private float pixelRatio;
  private float devicePixelRatio;
  private int screenWidth;
  private int screenHeight;
  private int windowWidth;
  private int windowHeight;
  private int statusBarHeight;
  private String language;
  private String version;
  private String system;
  private String platform;
  private int fontSizeSetting;
  private int benchmarkLevel;
  private boolean albumAuthorized;
  private boolean cameraAuthorized;
  private boolean locationAuthorized;
  private boolean microphoneAuthorized;
  private boolean notificationAuthorized;
  private boolean notificationAlertAuthorized;
  private boolean notificationBadgeAuthorized;
  private boolean notificationSoundAuthorized;
  private boolean bluetoothEnabled;
  private boolean locationEnabled;
  private boolean wifiEnabled;

  public SystemInfoApi(Context context) {
    super(context);
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    // Looks up the framework's status_bar_height dimension by name; if the platform has none, the
    // id is 0 and statusBarHeight stays 0.
    Resources resources = getContext().getResources();
    int id = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (id > 0) {
      this.statusBarHeight = resources.getDimensionPixelSize(id);
    }

    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

    brand = Build.BRAND;
    model = Build.MODEL;
    pixelRatio = dm.density;
    devicePixelRatio = dm.density;
    // Example: a display of 1080 by 2340 pixels at density 3.0 gives a screen of 360 by 780.
    screenWidth = (int)(dm.widthPixels / dm.density);
    screenHeight = (int)(dm.heightPixels / dm.density);
    windowWidth = (int)(dm.widthPixels / dm.density);
    // This cast to Activity, and the cast to LetoActivity further down, mean onCreate requires a
    // context that is both an Activity and a LetoActivity.
    int navBarHeight = ViewUtil.getNavigationBarHeight((Activity)mContext);
    // The window height subtracts the status and navigation bars before converting, for example
    // (2340 - 72 - 126) / 3.0 = 714.
    windowHeight = (int)((dm.heightPixels - statusBarHeight - navBarHeight) / dm.density);
    language = Locale.getDefault().getLanguage();
    version = Build.VERSION.RELEASE;
    system = String.format("Android %s", Build.VERSION.RELEASE);
    platform = "android";
    fontSizeSetting = DensityUtil.sp2px(mContext, 14.0F);
    // The benchmark level and every flag from here through wifiEnabled are constants, not checks
    // of real permissions or device state.
    benchmarkLevel = -1;
    albumAuthorized = true;
    cameraAuthorized = true;
    locationAuthorized = true;
    microphoneAuthorized = true;
    notificationAuthorized = true;
    notificationAlertAuthorized = true;
    notificationBadgeAuthorized = true;
    notificationSoundAuthorized = true;
    bluetoothEnabled = true;
    locationEnabled = true;
    wifiEnabled = true;
    SDKVersion = ((LetoActivity)mContext).getSdkVersion();
  }

  public final void getSystemInfo(String event, String data, ApiCallback callBack) {
    JSONObject json = new JSONObject();
    try {
      json.put("brand", brand);
      json.put("model", model);
      json.put("pixelRatio", pixelRatio);
      // devicePixelRatio is filled from pixelRatio; both fields were set from the same density.
      json.put("devicePixelRatio", pixelRatio);
      json.put("screenWidth", screenWidth);
      json.put("screenHeight", screenHeight);
      json.put("windowWidth", windowWidth);
      json.put("windowHeight", windowHeight);
      json.put("statusBarHeight", statusBarHeight);
      json.put("language", language);
      json.put("version", version);
      json.put("system", system);
      json.put("platform", platform);
      json.put("fontSizeSetting", fontSizeSetting);
      json.put("SDKVersion", SDKVersion);
      json.put("benchmarkLevel", benchmarkLevel);
      json.put("albumAuthorized", albumAuthorized);

      json.put("cameraAuthorized", cameraAuthorized);
      json.put("locationAuthorized", locationAuthorized);
      json.put("microphoneAuthorized", microphoneAuthorized);
      json.put("notificationAuthorized", notificationAuthorized);
      json.put("notificationAlertAuthorized", notificationAlertAuthorized);
      json.put("notificationBadgeAuthorized", notificationBadgeAuthorized);
      json.put("notificationSoundAuthorized", notificationSoundAuthorized);
      json.put("bluetoothEnabled", bluetoothEnabled);
      json.put("locationEnabled", locationEnabled);
      json.put("wifiEnabled", wifiEnabled);
      // inLeto is always true in this reply, while inGameBox comes from ViewUtil.isAppPackage on
      // the current context.
      json.put("inLeto", true);
      json.put("inGameBox", ViewUtil.isAppPackage(this.mContext));
    } catch (JSONException e) {
      LetoLogger.error("JsApi", "systemInfo to json exception!");
    }

    callBack.onResult(this.buildResult(0, json));
  }
}
