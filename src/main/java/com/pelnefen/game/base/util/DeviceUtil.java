/*
 * Collects the operating system, model, brand, Android ID and screen size into a DeviceBean;
 * RequestParamUtil turns that bean into request parameters.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.pelnefen.game.base.bean.DeviceBean;

public class DeviceUtil {
    /**
     * The device facts sent with requests.
     */
    public static DeviceBean getDeviceBean(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceBean bean = new DeviceBean();
        bean.setOs("android");
        bean.setOs_version(Build.VERSION.RELEASE);
        bean.setModel(Build.MODEL);
        bean.setBrand(Build.BRAND);
        // The Android ID is read from secure settings and may differ between apps and users on the
        // same device.
        bean.setDevice_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // The screen size is taken from the display metrics in pixels, so it follows the current
        // orientation.
        bean.setWidth(dm.widthPixels);
        bean.setHeight(dm.heightPixels);
        return bean;
    }
}
