/*
 * FrameLayout carousel. setImages builds one full-size ImageView per image, loaded through the
 * current ImageLoader, and each reports its index on tap. start shows the first image and, with
 * two or more, posts this Runnable to move one image forward every DELAY_MS, wrapping at the end.
 * Detaching removes the pending post.
 */
package com.vallavan.lib.minigame.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallavan.lib.minigame.view.banner.listener.OnBannerLisenter;
import com.vallavan.lib.minigame.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one image view per image, one shown at a time, turning every few seconds once
 * started. A tap reports the shown image's index.
 */
public class Banner extends FrameLayout implements Runnable {

    static final long DELAY_MS = 3000;
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerLisenter listener;
    /**
     * Index of the visible image; run advances from it.
     */
    private int current;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerLisenter listener) {
        this.listener = listener;
    }

    public void setImages(List<?> images) {
        // Old views are cleared first, so a second call replaces the images rather than appending.
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(iv);
            // The loader is read only here, so it must be set before setImages. The click
            // listener, by contrast, is read at tap time and can be set at any point.
            if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(i), iv);
        }
    }

    public void start() {
        // Removing any pending post first means repeated start calls never leave two timers
        // running.
        removeCallbacks(this);
        show(0);
        // With one image or none, nothing is posted and the first image, if any, stays.
        if (imageViews.size() > 1) postDelayed(this, DELAY_MS);
    }

    @Override
    public void run() {
        // Wraps around: with 3 images, index 2 is followed by (2 + 1) % 3 = 0.
        show((current + 1) % imageViews.size());
        postDelayed(this, DELAY_MS);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < imageViews.size(); i++) {
            // GONE rather than INVISIBLE, although in a FrameLayout every image already overlaps
            // the others.
            imageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
