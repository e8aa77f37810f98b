/*
 * Turns each gyroscope reading, the rotation rate around x, y and z, into a JSON object and pushes
 * it to the page as onAppGyroscopeChange through the owner's LetoActivity.
 */
package com.vallavan.lib.leto.api.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GyroscopeListener implements SensorEventListener {
    final GyroscopeApi owner;

    GyroscopeListener(GyroscopeApi api) {
        this.owner = api;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        final JSONObject object = new JSONObject();
        try {
            object.put("x", sensorEvent.values[0]);
            object.put("y", sensorEvent.values[1]);
            object.put("z", sensorEvent.values[2]);
        } catch (JSONException e) {
            // A JSON failure is only logged; the object, possibly partly filled, is still
            // dispatched below.
            LetoLogger.warn("JsApi", "setScreenBrightness parse params exception!");
        }
        ((LetoActivity) owner.context).dispatchEvent("onAppGyroscopeChange", object.toString(), 0);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
