/*
 * Places the banner on screen once it is posted through MainHandler. It rebuilds the view if
 * destroy cleared it, swaps it into the container and asks AdViewProvider to bind the loaded bean
 * to it.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.util.Log;

import com.vallavan.lib.leto.api.ad.AdViewBuilder;
import com.pelnefen.game.base.util.DensityUtil;

final class BannerShowRunnable implements Runnable {
    final BannerAd banner;

    BannerShowRunnable(BannerAd banner) {
        super();

        this.banner = banner;
    }


    public void run() {
        // The arguments are the same as in BannerAd.onInit, so a destroyed banner can be shown
        // again.
        if (this.banner.bannerView == null) {
            this.banner.bannerView = AdViewBuilder.createImageAdView(this.banner.mContext, DensityUtil.dip2px(this.banner.mContext, 50.0f), DensityUtil.dip2px(this.banner.mContext, 320.0f), this.banner.clickListener);
            this.banner.adHelper.setAdView(this.banner.bannerView);
        }

        if (this.banner.bannerView != null) {
            if (this.banner.mContainer != null) {
                // The container is cleared first, so repeated shows leave one banner view, not a
                // stack of them.
                this.banner.mContainer.removeAllViews();
                this.banner.mContainer.addView(this.banner.bannerView);
                this.banner.adHelper.bindAd(this.banner.mContext, this.banner.bannerView, this.banner.adBean, this.banner.mAdListener);
            } else {
                Log.e(BannerAd.TAG, "AD container is null..");
            }
        }
    }


}
