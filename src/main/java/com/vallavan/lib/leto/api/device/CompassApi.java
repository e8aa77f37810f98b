package com.vallavan.lib.leto.api.device;

import android.content.Context;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

/**
 * Exposes the compass heading to the page: degrees from north (0-360), which DeviceMotionListener
 * derives from the accelerometer and magnetometer readings, pushed as onAppCompassChange events.
 */
@ApiNames(value = {"startCompass","stopCompass","onCompassChange"})
public final class CompassApi extends ApiBase {
    final DeviceMotionApi motion;

    public CompassApi(Context context) {
        super(context);
        motion = new DeviceMotionApi(context);
        motion.compass = true;
    }

    @Override
    public void onDestroy() {
        motion.onDestroy();
    }

    public void startCompass(String scope, String data, ApiCallback callback) {
        motion.startDeviceMotionListening(scope, data, callback);
    }

    public void stopCompass(String scope, String data, ApiCallback callback) {
        motion.stopDeviceMotionListening(scope, data, callback);
    }

    public void onCompassChange(String scope, String data, ApiCallback callback) {
        callback.onResult(buildResult(0, null));
    }
}
