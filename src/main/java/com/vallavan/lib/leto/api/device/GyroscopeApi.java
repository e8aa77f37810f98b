/*
 * Exposes the gyroscope to the page through startGyroscope, stopGyroscope and onGyroscopeChange.
 * Start reads an optional interval from the JSON data and maps it to a SensorManager rate. It then
 * re-registers a single GyroscopeListener on the default gyroscope and answers success. The
 * listener pushes each reading as an onAppGyroscopeChange event. Stop and onDestroy unregister
 * that same listener instance, which is created once in the constructor.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"startGyroscope","stopGyroscope","onGyroscopeChange"})
public final class GyroscopeApi extends ApiBase {
    private SensorManager sensorManager;
    Sensor sensor;
    SensorEventListener listener;
    int delay = SensorManager.SENSOR_DELAY_NORMAL;
    String interval = "normal";

    public GyroscopeApi(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is looked up again on each start, so this first lookup only fills the field
        // until then.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        listener = new GyroscopeListener(this);
    }

    public void startGyroscope(String scope, String data, final ApiCallback callback) {
        // The rate is reset on every call. Case-insensitive "game", "ui" and "normal" choose the
        // rate; anything else and malformed JSON keep SENSOR_DELAY_NORMAL.
        delay = SensorManager.SENSOR_DELAY_NORMAL;
        try {
            JSONObject configObject = new JSONObject(data);
            if (configObject.has("interval")) {
                interval = configObject.getString("interval");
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
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // A listener already on the sensor is refused, so the earlier registration goes first.
            sensorManager.unregisterListener(listener);
            sensorManager.registerListener(listener, sensor, delay);
        }

        // Success is reported even when the data could not be parsed.
        callback.onResult(buildResult(0, null));
    }

    public void stopGyroscope(String scope, String data, final ApiCallback callback) {
        // The same listener instance registered by start is removed here.
        sensorManager.unregisterListener(listener);
        callback.onResult(buildResult(0, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
