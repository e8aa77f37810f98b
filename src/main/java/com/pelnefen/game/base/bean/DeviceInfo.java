package com.pelnefen.game.base.bean;

import android.content.Context;

public class DeviceInfo {

    /**
     * Screen width in px.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
