/*
 * Stand-in for what the xiaomi ad platform's banner and splash ads share (see XiaoMiADManager):
 * a labelled view in the container whose close button reports the dismissal.
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;

abstract class XiaoMiAD extends BaseAd {
    private final String kind;
    View view;

    XiaoMiAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener, String kind) {
        super(context, container, appId, posId, orientation, listener);
        this.kind = kind;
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
        view = XiaoMiADManager.show(mContainer, "xiaomi " + kind + " " + mPosId, new Runnable() {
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
