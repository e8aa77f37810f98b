/*
 * Receives the ad image once Glide has fetched it, shows it in the ad's image view and then
 * reports the bean's es links through the owning provider. After that it tells the listener, if
 * there is one, that the ad loaded.
 */
package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.bean.AdViewBean;

final class AdImageTarget extends SimpleTarget<Drawable> {

    final ImageView imageView;
    final AdViewBean bean;
    final IAdListener listener;
    final AdViewProvider provider;

    AdImageTarget(AdViewProvider provider, ImageView imageView, AdViewBean bean, IAdListener listener) {
        this.provider = provider;
        this.imageView = imageView;
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * Glide calls this on success only, so the es links and onAdLoaded never fire for a failed
     * load. The listener may be null, because bindAd passes on whatever its caller gave it.
     */
    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

        Log.d("adview", "缓存广告图片");
        imageView.setImageDrawable(resource);
        //上报es链接
        provider.reportEsUrls(bean);
        if (listener != null) {
            listener.onAdLoaded(1);
        }

    }
}
