/*
 * Combines the latest accelerometer and magnetometer readings into orientation angles in degrees
 * and pushes them to the page. CompassApi's instance sends only the heading; other instances send
 * alpha, beta and gamma.
 */
package com.vallavan.lib.leto.api.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceMotionListener implements SensorEventListener {
    final DeviceMotionApi owner;

    DeviceMotionListener(DeviceMotionApi api) {
        this.owner = api;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 判断event的类型是加速度计还是地磁场
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // The owner keeps the latest array from each sensor, so an event from either sensor
            // recomputes orientation from both.
            owner.magnetometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            owner.accelerometerValues = event.values;
        }
        // 根据两个数组，换算出旋转矩阵R[]
        float[] values = new float[3];
        float R[] = new float[9];
        // Gravity from the accelerometer and the geomagnetic vector yield a 3x3 rotation matrix.
        // getOrientation turns it into azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(R, null, owner.accelerometerValues, owner.magnetometerValues);
        // values是手机指南针的三个参数
        SensorManager.getOrientation(R, values);
        // values[0]：返回手机绕Z轴的旋转角度，即手机和正北方向的夹角，但是没矫正坐标系，即正北并不是地理上的正北。
        double alpha = Math.toDegrees(values[0]);
        // Azimuth runs from -180 to 180 degrees. Negatives are shifted so headings run 0 to 360;
        // for example, -90 becomes 270.
        if (alpha < 0) {
            alpha = 360 + alpha;
        }
        // The compass instance sends a hand-built string such as {"direction":270.0} and returns
        // before beta and gamma are computed.
        if (owner.compass) {
            ((LetoActivity) owner.context).dispatchEvent("onAppCompassChange", "{\"direction\":" + alpha + "}", 0);
            return;
        }
        // beta is pitch and gamma is roll, both converted to degrees with no range shift.
        double beta = Math.toDegrees(values[1]);
        double gamma = Math.toDegrees(values[2]);

        JSONObject object = new JSONObject();
        try {
            object.put("alpha", alpha);
            object.put("beta", beta);
            object.put("gamma", gamma);
        } catch (JSONException e) {
            LetoLogger.warn("JsApi", "setScreenBrightness parse params exception!");
        }

        ((LetoActivity) owner.context).dispatchEvent("onAppDeviceMotionChange", object.toString(), 0);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        //精度发生变化
    }
}
