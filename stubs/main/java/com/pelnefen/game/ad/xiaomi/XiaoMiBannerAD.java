/*
 * Stand-in for the xiaomi ad platform's banner ad (see XiaoMiADManager).
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;

public class XiaoMiBannerAD extends BaseAd {
    View view;

    public XiaoMiBannerAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        super(context, container, appId, posId, orientation, listener);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        XiaoMiADManager.load(mPosId, mAdListener);
    }

    @Override
    public void show() {
        view = XiaoMiADManager.show(mContainer, "xiaomi banner " + mPosId, new Runnable() {
            @Override
            public void run() {
                mAdListener.onDismissed();
            }
        });
    }

    @Override
    public void destroy() {
        mContainer.removeView(view);
    }
}
