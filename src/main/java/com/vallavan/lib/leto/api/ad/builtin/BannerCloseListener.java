/*
 * Closes the banner when its close button is clicked: the view is taken out of the container and
 * hidden, and the ad listener, if set, is told it was dismissed.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
    final BannerAd banner;

    BannerCloseListener(BannerAd banner) {
        super();

        this.banner = banner;
    }


    public void onClick(View view) {
        // 99981 is the id of the banner's close button
        if (view.getId() == 99981) {
            this.banner.mContainer.removeView(this.banner.bannerView);
            // bannerView is kept rather than nulled, so a later showAd re-adds this same view
            // instead of building a new one.
            this.banner.bannerView.setVisibility(View.GONE);
            if (this.banner.mAdListener != null) {
                this.banner.mAdListener.onDismissed();
            }
        }
    }
}
