/*
 * Stand-in for the SDK's native library (loaded and initialised by soInit), which is not available.
 * Nothing else of it is called, so soInit does nothing.
 */
package com.pelnefen.game.base.so;

import android.content.Context;

public class SdkNative {
    public static void soInit(Context context) {
    }
}
