/*
 * Reads the brightness level and brightness mode from the system settings.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness setting.
 */
public class BrightnessUtil {
    /** The system brightness as a 0..1 fraction (the setting's 0..255 scaled). */
    public static double getScreenBrightness(Context context) {
        // A missing setting counts as full brightness 255, giving 1.0; a level of 51 gives 0.2.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0;
    }

    public static boolean isAutoBrightness(Context context) {
        // A missing mode counts as manual, so only an explicit automatic mode returns true.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
}
