/*
 * Glide target that sets a loaded image as the owner's video view background. resume uses it to
 * show the end image while the video is playing.
 */
package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class EndImageTarget extends SimpleTarget<Drawable> {
    final VideoAdView owner;
    EndImageTarget(VideoAdView view) {
        owner = view;
    }
    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        owner.videoView.setBackground(resource);
    }
}
