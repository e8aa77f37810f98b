/*
 * Receives the banner fetch result from AdLoader. On success it keeps the first ad, shows it,
 * caches it as JSON and reports the load. On error it falls back to a cached banner, or reports
 * the failure if none is cached.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.network.AdLoader;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

final class BannerLoadCallback implements AdLoader.AdCallback {
    final BannerAd banner;
    /**
     * Always true, so showing depends only on Leto.isAdEnabled.
     */
    final boolean autoShow ;

    BannerLoadCallback(BannerAd banner) {
        super();
        autoShow = true;
        this.banner = banner;
    }

    @Override
    public void onSuccess(List<AdViewBean> beans) {
        // A null or empty list changes nothing and calls no listener method, so the caller is
        // never told.
        if (beans != null && beans.size() > 0) {
            banner.adBean = beans.get(0);
            banner.adBean.setWidth(320);
            banner.adBean.setHeight(50);
            if (autoShow && Leto.isAdEnabled) {
                banner.showAd();
            }
            // The ad is cached after showAd is posted. The load is reported as onAdLoaded(1)
            // whether or not ads are enabled.
            GameUtil.saveJson(banner.mContext, new Gson().toJson(banner.adBean), "AD_BANNER");
            if (banner.mAdListener != null) {
                banner.mAdListener.onAdLoaded(1);
            }
        }

    }

    @Override
    public void onError(String s) {
        // Fall back to the cached banner
        banner.adBean = GameUtil.loadBannerAdView(banner.mContext);
        if (banner.adBean != null) {
            // The cached fallback is sized 640x100, not the 320x50 used for a fresh ad. It reports
            // neither onAdLoaded nor onFailed.
            banner.adBean.setWidth(640);
            banner.adBean.setHeight(100);
            if (autoShow && Leto.isAdEnabled) {
                banner.showAd();
            }
        } else if (banner.mAdListener != null) {
            banner.mAdListener.onFailed(s);
        }
    }
}
