/*
 * Closes the splash when the close button is clicked: the view is removed, hidden and dropped, and
 * the ad listener, if set, gets onDismissed.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.view.View;

final class SplashCloseListener implements View.OnClickListener {
    final SplashAd splash;

    SplashCloseListener(SplashAd splash) {
        super();

        this.splash = splash;
    }


    public void onClick(View view) {
        // 99984 is the id of the splash's close button
        if (view.getId() == 99984) {
            this.splash.mContainer.removeView(this.splash.splashView);
            this.splash.splashView.setVisibility(View.GONE);
            // With splashView null, any later SplashShowRunnable returns early, so the closed
            // splash is not shown again.
            this.splash.splashView = null;
            if (this.splash.mAdListener != null) {
                this.splash.mAdListener.onDismissed();
            }
        }
    }
}
