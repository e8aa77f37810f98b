/*
 * Exposes the accelerometer to the page through startAccelerometer and stopAccelerometer. Start
 * reads an optional interval from the JSON data and picks the matching SensorManager rate. It then
 * re-registers a single AccelerometerListener, created once in the constructor, on the default
 * accelerometer. That listener pushes each reading as an onAppAccelerometerChange event. Stop and
 * onDestroy unregister that same listener instance.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"startAccelerometer", "stopAccelerometer"})
public final class AccelerometerApi extends ApiBase {
    private SensorManager sensorManager;
    Sensor sensor;
    SensorEventListener listener;
    // Holds the latest event, written by AccelerometerListener on each reading.
    SensorEvent event;
    int delay = SensorManager.SENSOR_DELAY_NORMAL;
    // Holds the last interval string received, even when it matches none of the known names.
    String interval = "normal";

    public AccelerometerApi(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new AccelerometerListener(this);
    }


    public void startAccelerometer(String scope, String data, ApiCallback callback) {
        // The rate is reset on every call, so a rate from an earlier start does not carry over.
        // Unknown interval names and malformed JSON both leave SENSOR_DELAY_NORMAL.
        delay = SensorManager.SENSOR_DELAY_NORMAL;
        try {
            JSONObject configObject = new JSONObject(data);
            if (configObject.has("interval")) {
                interval = configObject.getString("interval");
                // Matching ignores case, so "GAME" and "game" both select SENSOR_DELAY_GAME.
                if (interval.equalsIgnoreCase("game")) {
                    delay = SensorManager.SENSOR_DELAY_GAME;
                } else if (interval.equalsIgnoreCase("ui")) {
                    delay = SensorManager.SENSOR_DELAY_UI;
                } else if (interval.equalsIgnoreCase("normal")) {
                    delay = SensorManager.SENSOR_DELAY_NORMAL;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // A listener already on the sensor is refused, so the earlier registration goes first.
            sensorManager.unregisterListener(listener);
            sensorManager.registerListener(listener, sensor, delay);
        }
    }

    public void stopAccelerometer(String scope, String data, ApiCallback callback) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

}
