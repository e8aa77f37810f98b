/*
 * Turns each accelerometer reading into a JSON object with x, y and z and pushes it to the page as
 * onAppAccelerometerChange through the owner's LetoActivity.
 */
package com.vallavan.lib.leto.api.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class AccelerometerListener implements SensorEventListener {
    final AccelerometerApi owner;

    AccelerometerListener(AccelerometerApi api) {
        this.owner = api;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // The event is also stored on the owner. The owner's context must be a LetoActivity, or
        // the cast below throws.
        owner.event = sensorEvent;
        JSONObject object = new JSONObject();
        try {
            object.put("x", owner.event.values[0]);
            object.put("y", owner.event.values[1]);
            object.put("z", owner.event.values[2]);
            ((LetoActivity) owner.context).dispatchEvent("onAppAccelerometerChange", object.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
