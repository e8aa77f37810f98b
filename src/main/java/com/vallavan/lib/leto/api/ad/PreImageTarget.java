/*
 * Glide target that sets the loaded preview image as the owner's video view background. bindView
 * loads the non-VAST preview into it, and onPrepared later sets that background to null.
 */
package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class PreImageTarget extends SimpleTarget<Drawable> {
    final VideoAdView owner;
    PreImageTarget(VideoAdView view) {
        owner = view;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Log.d("adview","缓存广告图片");
        owner.videoView.setBackground(resource);
    }
}
