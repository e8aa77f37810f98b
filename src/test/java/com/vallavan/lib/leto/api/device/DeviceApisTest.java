/*
 * Exercises the device modules of one launched game through its JavaScript bridge, under
 * Robolectric shadows. Each test either calls an API with game.call and reads the status and data
 * of the answer, or posts an event straight to the page interface and reads the scripts the game
 * pushes back with leto.onEvent. Sensor readings are injected through the shadow sensor manager.
 * The main looper is idled after each post or reading so that pushed scripts are recorded before
 * the checks run. Two nested shadows swap in device-like behaviour for single tests: a sensor
 * service that refuses a repeated listener, and a settings store that refuses writes.
 */
package com.vallavan.lib.leto.api.device;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.page.Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device modules, called through the bridge of one launched game. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApisTest {
    /**
     * A fresh game for each test, launched in setUp once the sensors exist.
     */
    TestGame game;
    /**
     * Kept so that tests can feed readings to the same sensor objects that were added to the
     * manager.
     */
    Sensor accelerometer;
    Sensor magnetometer;

    @Before
    public void setUp() throws Exception {
        // The application's sensor manager is set up before the game exists. All three sensors are
        // added before the launch, so they are already present whenever the game looks one up.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        game = TestGame.launch(11);
    }

    /** Calls an event that never answers; returns the last script afterwards. */
    String post(String event, String params) {
        ((Page) shadowOf(game.webView).getJavascriptInterface(Page.JS_INTERFACE)).invoke(event, params, "x");
        // The call goes straight to the Page interface instead of through game.call, so nothing
        // waits for an answer, and x is only a callback id. Idling the main looper then lets any
        // pushed script be recorded before lastScript is read.
        TestGame.idle();
        return game.lastScript();
    }

    ShadowSensorManager sensors() {
        // Read from the activity on each call, so the listeners inspected are the ones the game
        // registered.
        return shadowOf((SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE));
    }

    /** The data of the last event pushed to the page, which must be the named one. */
    JSONObject pushed(String event) throws Exception {
        String script = game.lastScript();
        // The last script has the form leto.onEvent(name,data). Cutting off the prefix and the
        // closing parenthesis, then wrapping the rest in brackets, lets it parse as a two-element
        // JSON array: leto.onEvent("e","{\"z\":1}") becomes ["e","{\"z\":1}"]. The second element
        // is then parsed as an object.
        JSONArray args = new JSONArray("[" + script.substring("leto.onEvent(".length(), script.length() - 1) + "]");
        assertEquals(event, args.getString(0));
        return new JSONObject(args.getString(1));
    }

    void send(Sensor sensor, float... values) {
        // Idling afterwards lets the game push its event before the caller reads it.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build());
        TestGame.idle();
    }

    @Test
    public void accelerometerPushesReadingsUntilStopped() throws Exception {
        String before = post("startAccelerometer", "{\"interval\":\"game\"}");
        // A start only begins pushing events; no callback answer may have been run for it.
        assertFalse(before != null && before.startsWith("leto.invokeCallback"));
        send(accelerometer, 1f, 2f, 9.5f);
        JSONObject reading = pushed("onAppAccelerometerChange");
        assertEquals(9.5, reading.getDouble("z"), 1e-6);
        // One listener serves the accelerometer, and stopAccelerometer removes it again.
        assertEquals(1, sensors().getListeners().size());
        post("stopAccelerometer", "{}");
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void gyroscopeAnswersAndPushesRates() throws Exception {
        // Parameters that are not JSON are still accepted, with status 0.
        assertEquals(0, status(game.call("startGyroscope", "not json")));
        // The reading is built for a new gyroscope instance rather than for the one added in
        // setUp.
        send(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE), 0.5f, 0f, -0.25f);
        assertEquals(-0.25, pushed("onAppGyroscopeChange").getDouble("z"), 1e-6);
        assertEquals(0, status(game.call("stopGyroscope", "{}")));
        assertTrue(sensors().getListeners().isEmpty());
        game.call("startGyroscope", "{}");
        // onDestroy is called through reflection, and it must unregister the listener that was
        // left running.
        ReflectionHelpers.callInstanceMethod(game.activity, "onDestroy");
        assertTrue(sensors().getListeners().isEmpty());
    }

    /** A device's sensor service: a listener already on the sensor is refused; keeps the rate taken last. */
    @Implements(className = "android.hardware.SystemSensorManager", isInAndroidSdk = false)
    public static class DeviceSensors extends ShadowSensorManager {
        /**
         * Static so the test can read it without reaching the shadow instance. It holds the delay
         * of the last registration that went through; a refused repeat leaves it unchanged.
         */
        static int rate;

        @Implementation
        @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int delay) {
            if (hasListener(listener, sensor)) {
                return false;
            }
            rate = delay;
            return super.registerListener(listener, sensor, delay);
        }
    }

    @Test
    @Config(shadows = DeviceSensors.class)
    public void aSecondStartTakesItsNewRate() throws Exception {
        // Each start is made twice, first at the game rate and then at the ui rate. Because the
        // repeat registration is refused, the rate only ends at SENSOR_DELAY_UI if the module
        // drops its old listener before registering again.
        for (String start : new String[] {"startAccelerometer", "startGyroscope", "startDeviceMotionListening"}) {
            post(start, "{\"interval\":\"game\"}");
            post(start, "{\"interval\":\"ui\"}");
            assertEquals(start, SensorManager.SENSOR_DELAY_UI, DeviceSensors.rate);
        }
    }

    @Test
    public void deviceMotionPushesOrientationFromBothSensors() throws Exception {
        // Device motion needs readings from both sensors. Here the magnetometer is sent first; the
        // compass test sends them in the other order.
        assertEquals(0, status(game.call("startDeviceMotionListening", "{\"interval\":\"ui\"}")));
        send(magnetometer, 0f, 30f, -40f);
        send(accelerometer, 0f, 0f, 9.8f);
        // Flat, with the field pointing north: no pitch or roll, heading 0.
        JSONObject motion = pushed("onAppDeviceMotionChange");
        // Each angle is checked to within half a degree.
        assertEquals(0, motion.getDouble("alpha"), 0.5);
        assertEquals(0, motion.getDouble("beta"), 0.5);
        assertEquals(0, motion.getDouble("gamma"), 0.5);
        assertEquals(0, status(game.call("stopDeviceMotionListening", "{}")));
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void compassPushesTheHeadingFromNorthUntilStopped() throws Exception {
        // onCompassChange is also callable as an API, and it answers 0 here.
        assertEquals(0, status(game.call("startCompass", "{}")));
        assertEquals(0, status(game.call("onCompassChange", "{}")));
        send(accelerometer, 0f, 0f, 9.8f);
        send(magnetometer, 0f, 30f, -40f);
        // With the device flat and the field along its y axis, the heading is 0.
        assertEquals(0, pushed("onAppCompassChange").getDouble("direction"), 0.5);
        // The field along the device's x axis: the top of the device points west.
        send(magnetometer, 30f, 0f, -40f);
        assertEquals(270, pushed("onAppCompassChange").getDouble("direction"), 0.5);
        assertEquals(0, status(game.call("stopCompass", "{}")));
        send(magnetometer, 0f, 30f, -40f);
        assertEquals(3, game.events("onAppCompassChange").size()); // one a reading, none after stop
    }

    @Test
    public void batteryReportsLevelAndCharging() throws Exception {
        // A sticky battery broadcast with level 80 and status full. No scale extra is given and
        // the level is answered as 80 unchanged. A full battery counts as charging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        JSONObject battery = data(game.call("getBatteryInfo", "{}"));
        assertEquals(80, battery.getInt("level"));
        assertTrue(battery.getBoolean("isCharging"));
    }

    @Test
    public void clipboardSetsAndGetsAndRefusesBadJson() throws Exception {
        assertEquals(0, status(game.call("setClipboardData", "{\"data\":\"copied\"}")));
        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getText().toString());
        // Malformed JSON answers 1 and leaves the copied text in place, as the get below shows.
        assertEquals(1, status(game.call("setClipboardData", "{data")));
        assertEquals("copied", data(game.call("getClipboardData", "{}")).getString("data"));
    }

    @Test
    public void locationAnswersTheLastFixConvertedForGcj02() throws Exception {
        LocationManager manager = (LocationManager) game.activity.getSystemService(Context.LOCATION_SERVICE);
        // With no last known fix, the answer carries this error message.
        JSONObject none = data(game.call("getLocation", "{}"));
        assertEquals("无法获取定位", none.getString("errMsg"));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(12f);
        // GPS is off, so the network fix is the one answered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        String wgs = game.call("getLocation", "{\"type\":\"wgs84\",\"altitude\":true}");
        assertEquals(0, status(wgs));
        // Coordinates and accuracy come back as strings; for example, an accuracy of 12f is
        // answered as "12.0".
        assertEquals("39.9", data(wgs).getString("latitude"));
        assertEquals("12.0", data(wgs).getString("horizontalAccuracy"));

        JSONObject gcj = data(game.call("getLocation", "{\"type\":\"gcj02\"}"));
        // The expected GCJ-02 latitude comes from the same converter, and the inequality below
        // shows the conversion actually moved the point.
        Map<String, Double> converted = com.vallavan.lib.leto.util.CoordinateConverter.convert(39.9, 116.4);
        assertEquals(String.valueOf(converted.get("lat")), gcj.getString("latitude"));
        assertNotEquals("39.9", gcj.getString("latitude"));
        // Bad params fall back to the wgs84 defaults.
        assertEquals("116.4", data(game.call("getLocation", "{type")).getString("longitude"));
    }

    @Test
    public void phoneCallOpensTheDialerAndRefusesAnEmptyNumber() throws Exception {
        // The # must reach the dial URI's scheme-specific part intact rather than being cut off as
        // a fragment.
        assertEquals(0, status(game.call("makePhoneCall", "{\"phoneNumber\":\"10086#1\"}")));
        Intent dial = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("10086#1", dial.getData().getSchemeSpecificPart());
        // An empty number answers 1 and starts no activity.
        assertEquals(1, status(game.call("makePhoneCall", "{\"phoneNumber\":\"\"}")));
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    public void screenBrightnessAndKeepOn() throws Exception {
        // A setting of 102 on the 0 to 255 scale reads as 102 / 255 = 0.4.
        Settings.System.putInt(game.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        assertEquals(0.4, data(game.call("getScreenBrightness", "{}")).getDouble("value"), 1e-6);

        // Automatic mode is on before the set, and the set must switch it to manual.
        Settings.System.putInt(game.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(0.5, data(game.call("setScreenBrightness", "{\"value\":0.5}")).getDouble("value"), 1e-6);
        // 0.5 * 255 = 127.5, which lands on 127 / 255 in the window attributes.
        assertEquals(127 / 255f, game.activity.getWindow().getAttributes().screenBrightness, 1e-3);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(game.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        // A value of 0 becomes 1 / 255 rather than 0.
        game.call("setScreenBrightness", "{\"value\":0}");
        assertEquals(1 / 255f, game.activity.getWindow().getAttributes().screenBrightness, 1e-3);

        game.call("setKeepScreenOn", "{\"keepScreenOn\":true}");
        assertTrue(shadowOf(game.activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // Malformed JSON still answers 0 and leaves the flag as it was.
        assertEquals(0, status(game.call("setKeepScreenOn", "oops")));
        assertTrue(shadowOf(game.activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        game.call("setKeepScreenOn", "{\"keepScreenOn\":false}");
        assertFalse(shadowOf(game.activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /** An app without the right to write system settings: a write throws, as on a device. */
    @Implements(Settings.System.class)
    public static class NoWriteSettings extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int user) {
            // Any write that reaches putStringForUser throws a SecurityException, naming the
            // setting.
            throw new SecurityException(name);
        }
    }

    @Test
    @Config(shadows = NoWriteSettings.class)
    public void brightnessIsSetWithoutTheRightToWriteSettings() throws Exception {
        // The test sets automatic mode itself. setScreenBrightness must still answer 0 and set the
        // window brightness even when writing settings is refused.
        Settings.System.putString(game.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, "1");
        assertEquals(0, status(game.call("setScreenBrightness", "{\"value\":0.5}")));
        assertEquals(127 / 255f, game.activity.getWindow().getAttributes().screenBrightness, 1e-3);
    }

    @Test
    public void systemInfoDescribesTheDevice() throws Exception {
        JSONObject info = data(game.call("getSystemInfo", "{}"));
        // screenWidth is answered in dp: widthPixels divided by density, truncated. For example,
        // 480 px at density 1.5 gives 320.
        float density = game.activity.getResources().getDisplayMetrics().density;
        assertEquals("android", info.getString("platform"));
        assertEquals("1.0.0", info.getString("SDKVersion"));
        assertEquals((int) (game.activity.getResources().getDisplayMetrics().widthPixels / density), info.getInt("screenWidth"));
        assertTrue(info.getBoolean("inLeto"));
        assertFalse(info.getBoolean("inGameBox"));
    }

    @Test
    public void vibrateShortAndLong() throws Exception {
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, status(game.call("vibrateShort", "{}")));
        // A short vibration lasts 15 ms and a long one 400 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, status(game.call("vibrateLong", "{}")));
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }
}
