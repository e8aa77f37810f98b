/*
 * Shows a built-in splash ad with a skip view inside the host container. Unlike the banner, onInit
 * starts loading right away, through loadFeedAd. SplashLoadCallback stores the first ad and posts
 * SplashShowRunnable. Two listeners clear the view: SplashCloseListener on a close-button click
 * and SplashListener on ad show or close. Once splashView is null, the runnable does nothing.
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

public class SplashAd extends BaseAd {
    static final String TAG = "e";
    View splashView;
    AdViewBean adBean;
    AdViewProvider adHelper;
    boolean shown;

    public SplashAd(Context context, ViewGroup adContainer, String appId, String adId, int version, IAdListener listener) {
        super(context, adContainer, appId, adId, version, listener);
        shown = false;
    }

    @Override
    protected void onInit() {
        adHelper = AdViewProvider.getInstance(mContext);
        SplashCloseListener closeListener = new SplashCloseListener(this);
        // The skip view gets two listeners: a click handler for the close button and
        // SplashListener for ad state changes.
        splashView = AdViewBuilder.createSkipAdView(mContext, closeListener, new SplashListener(this));
        adHelper.setAdView(splashView);
        // Loading starts during init, so with ads enabled the splash appears without a show()
        // call.
        loadAd();
    }

    @Override
    public void show() {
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
        if (mContainer != null) {
            mContainer.removeView(splashView);
            splashView = null;
        }
    }

    private void loadAd() {
        // Splash ads are fetched with loadFeedAd and cached under their own key by the callback.
        AdLoader.loadFeedAd(mContext, mAppId, new SplashLoadCallback(this));
    }

    final void showAd() {
        MainHandler.getInstance().post(new SplashShowRunnable(this));
    }
}
