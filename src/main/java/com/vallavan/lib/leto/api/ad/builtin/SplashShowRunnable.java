/*
 * Puts the splash view into the container once it is posted from SplashAd.showAd, then binds the
 * loaded ad to it. It does nothing if the view was already cleared.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.util.Log;

final class SplashShowRunnable implements Runnable {
    final SplashAd splash;

    SplashShowRunnable(SplashAd splash) {
        super();

        this.splash = splash;
    }


    public void run() {
        // a closed or destroyed splash has no view left to show
        if (this.splash.splashView == null) {
            return;
        }
        if (this.splash.mContainer != null) {
            // Clearing the container first leaves the splash as its only child.
            this.splash.mContainer.removeAllViews();
            this.splash.mContainer.addView(this.splash.splashView);
        } else {
            Log.e(SplashAd.TAG, "AD container is null..");
        }

        this.splash.adHelper.bindAd(this.splash.mContext, this.splash.splashView, this.splash.adBean, this.splash.mAdListener);
    }
}
