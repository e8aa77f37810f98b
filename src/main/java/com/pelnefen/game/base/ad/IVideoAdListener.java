/*
 * Because it extends IAdListener, one listener object receives both the general ad callbacks and
 * the video playback and reward ones.
 */
package com.pelnefen.game.base.ad;

/**
 * What a video ad reports: the ad events of IAdListener, playback, and the reward.
 */
public interface IVideoAdListener extends IAdListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoPause();

    void onStimulateSuccess();

    void onPresent();
}
