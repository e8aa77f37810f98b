/*
 * Receives the zero-based position in the list given to setImages.
 */
package com.vallavan.lib.minigame.view.banner.listener;

/**
 * Told which banner image was tapped.
 */
public interface OnBannerLisenter {
    void OnBannerClick(int position);
}
