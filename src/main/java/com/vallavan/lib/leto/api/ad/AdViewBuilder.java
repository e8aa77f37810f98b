/*
 * Builds image ad layouts in code and ties a splash countdown to the view's window attachment.
 * Both layouts are a FrameLayout with an empty image filling it and a small translucent button
 * pinned to the top right. The image is given id 99980 so that its content can be set after it is
 * built. The caller's listener runs when the close or skip button is used.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;

/**
 * Builds the views of the built-in image ads in code: the ad image (id 99980) with a close button
 * (banner, id 99981) or a skip button with a countdown (splash, id 99984).
 */
public final class AdViewBuilder {
    /**
     * Length of the splash countdown in seconds, and also the first number that the skip label
     * shows.
     */
    static final int SKIP_SECONDS = 5;

    /** A banner of the given size in px: the image, and a close button in its top right corner. */
    public static View createImageAdView(Context ctx, int height, int width, View.OnClickListener closeListener) {
        FrameLayout root = new FrameLayout(ctx);
        root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        root.addView(image(ctx), new FrameLayout.LayoutParams(width, height));
        root.addView(button(ctx, 99981, "×", closeListener), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return root;
    }

    /**
     * A full-screen splash: the image, and a skip button counting down from 5 s once the view is
     * on screen; at 0 it ends the splash as a tap on it does.
     */
    public static View createSkipAdView(Context ctx, View.OnClickListener closeListener, final AdStateListener stateListener) {
        FrameLayout root = new FrameLayout(ctx);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(image(ctx), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skip = button(ctx, 99984, "跳过 " + SKIP_SECONDS, closeListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // The splash button is inset 16 dp from the corner; the banner close button sits flush in
        // its corner.
        lp.topMargin = lp.rightMargin = DensityUtil.dip2px(ctx, 16);
        root.addView(skip, lp);
        // Ticks once a second for SKIP_SECONDS seconds, measured in milliseconds.
        final CountDownTimer timer = new CountDownTimer(SKIP_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining milliseconds up: 4980 ms left gives (4980+999)/1000 = 5,
                // and 20 ms gives 1, so the label does not show 0 before onFinish.
                skip.setText("跳过 " + (left + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // performClick runs the same closeListener as a tap, so ending by timeout and
                // ending by tap share one path.
                skip.performClick();
            }
        };
        // Starting on attach makes the countdown cover only the time the view is on screen.
        // Detaching cancels it, so the click cannot fire on a removed view. A re-attach calls
        // start again, which restarts from 5 s.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                timer.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
        return root;
    }

    private static ImageView image(Context ctx) {
        ImageView image = new ImageView(ctx);
        image.setId(99980);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    private static TextView button(Context ctx, int id, String text, View.OnClickListener listener) {
        TextView button = new TextView(ctx);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // ARGB black with alpha 0x99, roughly 60% opaque.
        button.setBackgroundColor(0x99000000);
        int pad = DensityUtil.dip2px(ctx, 6);
        // Vertical padding is half of the 6 dp horizontal padding.
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(listener);
        return button;
    }
}
