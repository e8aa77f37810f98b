/*
 * Stand-in for the xiaomi ad platform's rewarded video ad (see XiaoMiADManager): show reports the
 * start, close reports the end of the video and the dismissal.
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;

public class XiaoMiVideoAD extends BaseVideoAd {
    View view;

    public XiaoMiVideoAD(Context context, ViewGroup container, String appId, String posId, int orientation, IVideoAdListener listener) {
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
        view = XiaoMiADManager.show(mContainer, "xiaomi video " + mPosId, new Runnable() {
            @Override
            public void run() {
                mAdListener.onVideoComplete();
                mAdListener.onDismissed();
            }
        });
        mAdListener.onPresent();
        mAdListener.onVideoStart();
    }

    @Override
    public void destroy() {
        mContainer.removeView(view);
    }
}
