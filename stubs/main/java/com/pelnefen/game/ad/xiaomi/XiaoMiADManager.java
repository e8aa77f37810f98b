/*
 * Stand-in for the xiaomi ad platform adapter (not served by any registry): AdManager finds these
 * classes by name. The platform's ads are plain views in the given container; load succeeds when
 * the SDK was initialised and the ad has a position id, else it fails; show adds the view and
 * its close button dismisses it. Outcomes go to the listeners, on the main thread.
 */
package com.pelnefen.game.ad.xiaomi;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.ad.IAdListener;

public class XiaoMiADManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The app id the SDK was initialised with; null before. */
    static String appId;

    public XiaoMiADManager(Context context, String appId) {
        XiaoMiADManager.appId = appId;
    }

    static void load(final String posId, final IAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || TextUtils.isEmpty(posId)) {
                    listener.onFailed(appId == null ? "xiaomi SDK not initialised" : "no ad position id");
                } else {
                    listener.onAdLoaded(1);
                }
            }
        });
    }

    /** Adds a labelled ad view with a close button to the container; close removes it and runs onClose. */
    static View show(final ViewGroup container, String label, final Runnable onClose) {
        final FrameLayout view = new FrameLayout(container.getContext());
        view.setBackgroundColor(Color.rgb(0xFF, 0x98, 0x00));
        TextView text = new TextView(container.getContext());
        text.setText(label);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(container.getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(view);
                onClose.run();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        container.setVisibility(View.VISIBLE);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
