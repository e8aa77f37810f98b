/*
 * Receives the splash fetch result from AdLoader. On success it keeps the first ad at 640x960,
 * shows it, caches it as JSON under SPLASH_AD and reports the load. On error it uses the cached
 * splash if there is one, or reports the failure.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.network.AdLoader;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

final class SplashLoadCallback implements AdLoader.AdCallback {
    final SplashAd splash;
    /**
     * Always true, so auto-showing depends only on Leto.isAdEnabled.
     */
    final boolean autoShow;

    SplashLoadCallback(SplashAd splash) {
        super();
        autoShow = true;
        this.splash = splash;
    }

    @Override
    public void onSuccess(List<AdViewBean> beans) {
        // A null or empty list is ignored silently, with no success or failure callback.
        if (beans != null && beans.size() > 0) {
            splash.adBean = beans.get(0);
            splash.adBean.setWidth(640);
            splash.adBean.setHeight(960);
            if (autoShow && Leto.isAdEnabled) {
                splash.showAd();
            }
            GameUtil.saveJson(splash.mContext, new Gson().toJson(splash.adBean), "SPLASH_AD");
            if (splash.mAdListener != null) {
                splash.mAdListener.onAdLoaded(1);
            }
        }

    }

    @Override
    public void onError(String s) {
        // Fall back to the cached splash ad
        splash.adBean = GameUtil.loadSplashAdView(splash.mContext);
        if (splash.adBean != null) {
            // The cached fallback is sized 640x360, while a fresh ad is 640x960. No load callback
            // is sent on this path.
            splash.adBean.setWidth(640);
            splash.adBean.setHeight(360);
            if (autoShow && Leto.isAdEnabled) {
                splash.showAd();
            }
        } else if (splash.mAdListener != null) {
            splash.mAdListener.onFailed(s);
        }
    }
}
