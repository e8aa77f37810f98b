/*
 * Callbacks through which an ad reports its load (with its ecpm as an int), a click, its dismissal
 * and a failure.
 */
package com.pelnefen.game.base.ad;

/**
 * What a banner, splash or image ad reports.
 */
public interface IAdListener {
    void onAdLoaded(int ecpm);

    void onClick();

    void onDismissed();

    void onFailed(String msg);
}
