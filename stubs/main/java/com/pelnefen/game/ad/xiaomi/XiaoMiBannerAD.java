/*
 * Stand-in for the xiaomi ad platform's banner ad (see XiaoMiADManager and XiaoMiAD).
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.IAdListener;

public class XiaoMiBannerAD extends XiaoMiAD {
    public XiaoMiBannerAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        super(context, container, appId, posId, orientation, listener, "banner");
    }
}
