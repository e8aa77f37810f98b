/*
 * Glide target that, once its image has loaded, sets it as the background of the owner's video
 * view. The view is reached through the listener's host chain.
 */
package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class CompletionEndImageTarget extends SimpleTarget {
    final VideoCompletionListener outer;

    CompletionEndImageTarget(VideoCompletionListener listener) {
        super();

        this.outer = listener;
    }


    /**
     * The cast holds because load() with no as...() call makes Glide deliver a Drawable.
     */
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        // outer.host.owner and its videoView must be non-null by the time the image arrives, or
        // this throws NullPointerException.
        outer.host.owner.videoView.setBackground(drawable);
    }
}
