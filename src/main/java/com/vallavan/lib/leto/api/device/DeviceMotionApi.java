/*
 * Drives orientation sensing for the page. startDeviceMotionListening reads an optional interval,
 * picks the SensorManager rate, and registers one DeviceMotionListener on both the accelerometer
 * and the magnetometer. It then answers success. The listener keeps the latest reading of each
 * sensor in this object's arrays and turns them into angles. CompassApi creates its own instance
 * with compass set, so the same path serves heading events. Stop and onDestroy unregister the
 * listener from both sensors.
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

@ApiNames(value = {"startDeviceMotionListening", "stopDeviceMotionListening"})
public final class DeviceMotionApi extends ApiBase {
    private SensorManager sensorManager;
    Sensor sensor;
    private Sensor accelerometer, magnetometer;
    SensorEventListener listener;
    int delay = SensorManager.SENSOR_DELAY_NORMAL;
    String interval = "normal";
    // These hold the latest readings of each sensor. They start as zero arrays of length 3 and are
    // replaced by each event's values array.
    float[] accelerometerValues = new float[3];
    float[] magnetometerValues = new float[3];
    // Set for CompassApi's instance: only the heading is pushed, as onAppCompassChange.
    boolean compass;

    public DeviceMotionApi(Context context) {
        super(context);
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are looked up once here, and start registers against these same objects.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        listener = new DeviceMotionListener(this);
    }

    @Override
    public void onDestroy() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(listener);
        }
    }

    public void startDeviceMotionListening(String scope, String data, final ApiCallback callback) {
        // The rate resets to normal on every call; unknown names and bad JSON keep that value.
        delay = SensorManager.SENSOR_DELAY_NORMAL;
        try {
            JSONObject configObject = new JSONObject(data);
            if (configObject.has("interval")) {
                interval = configObject.getString("interval");
                // Names are matched without regard to case, so "UI" selects SENSOR_DELAY_UI.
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
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MOTION_DETECT);
            // One listener is registered on both sensors, and it tells them apart by the event's
            // sensor type. A listener already on a sensor is refused, so the earlier registration
            // goes first.
            sensorManager.unregisterListener(listener);
            sensorManager.registerListener(listener, accelerometer, delay);
            sensorManager.registerListener(listener, magnetometer, delay);
        }
        // Success is reported even when the data could not be parsed.
        callback.onResult(buildResult(0, null));
    }

    public void stopDeviceMotionListening(String scope, String data, final ApiCallback callback) {
        // This one call removes the listener from both sensors.
        sensorManager.unregisterListener(listener);
        callback.onResult(buildResult(0, null));
    }

}
