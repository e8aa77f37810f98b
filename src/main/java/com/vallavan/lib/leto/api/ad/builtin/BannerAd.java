/*
 * Shows a single built-in banner ad inside the host container. onInit builds the image view and
 * hands it to AdViewProvider. show() and load() fetch through AdLoader, and BannerLoadCallback
 * stores the first result in adBean and calls showAd. showAd posts BannerShowRunnable, which
 * places the view and binds the bean. The click listener, callback and runnable all read and write
 * the package-visible fields directly.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.AdViewBuilder;
import com.vallavan.lib.leto.api.ad.AdViewProvider;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.network.AdLoader;
import com.pelnefen.game.base.util.DensityUtil;

public class BannerAd extends BaseAd {
    static final String TAG = "a";
    View bannerView;
    AdViewBean adBean;
    boolean shown;
    AdViewProvider adHelper;
    View.OnClickListener clickListener;

    public BannerAd(Context context, ViewGroup adContainer, String appId, String adId, int version, IAdListener listener) {
        super(context, adContainer, appId, adId, version, listener);
        // The shown flag is only set to false here.
        shown = false;
    }

    @Override
    protected void onInit() {
        adHelper = AdViewProvider.getInstance(mContext);
        clickListener = new BannerCloseListener(this);
        // The view is built once here. BannerShowRunnable rebuilds it with the same arguments if
        // destroy has cleared it.
        bannerView = AdViewBuilder.createImageAdView(mContext, DensityUtil.dip2px(mContext, 50.0f), DensityUtil.dip2px(mContext, 320.0f), clickListener);
        adHelper.setAdView(bannerView);
    }

    @Override
    public void show() {
        // Before any ad has loaded, show() starts a load, and the callback then shows the result
        // itself.
        if (adBean == null) {
            loadAd();
        } else {
            showAd();
        }
    }

    @Override
    public void load() {
        loadAd();
    }

    @Override
    public void destroy() {
        // The view is only cleared when a container exists. With no container, bannerView stays
        // set.
        if (mContainer != null) {
            mContainer.removeView(bannerView);
            bannerView = null;
        }
    }

    private void loadAd() {
        AdLoader.loadBannerAd(mContext, mAppId, new BannerLoadCallback(this));
    }

    final void showAd() {
        // View work is not done in this call. It is deferred to BannerShowRunnable, which is
        // posted through MainHandler.
        MainHandler.getInstance().post(new BannerShowRunnable(this));
    }
}
