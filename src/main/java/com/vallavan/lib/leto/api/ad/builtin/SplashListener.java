/*
 * Reacts to splash ad state changes from the skip view. Both onAdShow and onAdClose hide the
 * splash view, remove it from the container and drop it.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.view.View;

import com.vallavan.lib.leto.api.ad.AdStateListener;

final class SplashListener implements AdStateListener {
    final SplashAd splash;

    SplashListener(SplashAd splash) {
        super();

        this.splash = splash;
    }


    @Override
    public void onAdShow() {
        // The null check makes repeated or late calls do nothing after the view is already gone.
        if (this.splash.splashView != null) {
            this.splash.splashView.setVisibility(View.GONE);
            this.splash.mContainer.removeView(this.splash.splashView);
            this.splash.splashView = null;
        }
    }


    @Override
    public void onAdClose() {
        if (this.splash.splashView != null) {
            this.splash.splashView.setVisibility(View.GONE);
            this.splash.mContainer.removeView(this.splash.splashView);
            this.splash.splashView = null;
        }
    }
}
