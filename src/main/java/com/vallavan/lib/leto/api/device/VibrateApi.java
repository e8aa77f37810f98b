/*
 * Serves two vibration requests that differ only in duration, 15 ms for vibrateShort and 400 ms
 * for vibrateLong. Each replies with code 0 right after starting the vibration and ignores the
 * request data.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.os.Vibrator;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

@ApiNames(value = {"vibrateShort", "vibrateLong"})
public final class VibrateApi extends ApiBase {
  public VibrateApi(Context context) {
    super(context);
  }

  public final void vibrateShort(String event, String data, ApiCallback callBack) {
    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    // The system Vibrator takes this duration in milliseconds.
    vibrator.vibrate(15L);

    callBack.onResult(this.buildResult(0, null));
  }

  public final void vibrateLong(String event, String data, ApiCallback callBack) {
    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(400L);
    callBack.onResult(this.buildResult(0, null));
  }
}
