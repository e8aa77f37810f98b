/*
 * Stand-in for the xiaomi ad platform's splash ad (see XiaoMiADManager and XiaoMiAD).
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.IAdListener;

public class XiaoMiSplashAD extends XiaoMiAD {
    public XiaoMiSplashAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        super(context, container, appId, posId, orientation, listener, "splash");
    }
}
