/*
 * Wraps BaseAppUtil.getDeviceWidth, so the width follows the current orientation of the display.
 */
package com.pelnefen.game.base.bean;

import android.content.Context;

import com.pelnefen.game.base.util.BaseAppUtil;

public class DeviceInfo {

    /**
     * Screen width in px.
     */
    public static int getWidth(Context context) {
        return BaseAppUtil.getDeviceWidth(context);
    }
}
