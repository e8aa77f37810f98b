/*
 * Tells a tap from a drag on the ad image and turns a tap into a click. On DOWN and UP it writes
 * raw screen coordinates into the shared AdViewProvider. On UP it measures the straight-line
 * distance between the two points. Under 15 pixels counts as a click: it notifies the listener,
 * lets the provider open or download the target, and reports the ec links. Those links are
 * macro-filled from the coordinates just stored, so the UP fields must be written before
 * handleClick and reportEcUrls run.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.bean.AdViewBean;

final class AdTouchListener implements View.OnTouchListener {

    final Context context;
    final IAdListener listener;
    final AdViewBean bean;
    final AdViewProvider provider;

    AdTouchListener(AdViewProvider provider, Context context, IAdListener listener, AdViewBean bean) {
        this.provider = provider;
        this.context = context;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Int copies feed the coordinate macros in replaceMacros, while the float copies
                // feed the distance check below.
                provider.downPixelX = (int) event.getRawX();
                provider.downPixelY = (int) event.getRawY();
                provider.touchDownX = event.getRawX();
                provider.touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                provider.upPixelX = (int) event.getRawX();
                provider.upPixelY = (int) event.getRawY();
                provider.touchUpX = event.getRawX();
                provider.touchUpY = event.getRawY();
                Log.d("i", provider.touchDownX + ",,," + provider.touchDownY + ",,," + provider.touchUpX + ",,," + provider.touchUpY + "");
                // The result is plain Euclidean distance; the abs calls do not change it. For
                // example, down (100,200) and up (106,208) give sqrt(36+64) = 10, which is under
                // 15 and so counts as a click.
                double x1 = Math.sqrt(Math.abs(provider.touchDownX - provider.touchUpX) * Math.abs(provider.touchDownX - provider.touchUpX)
                        + Math.abs(provider.touchDownY - provider.touchUpY) * Math.abs(provider.touchDownY - provider.touchUpY));
                Log.d("i", "x1 - x2>>>>>>" + x1);
                if (x1 < 15) {
                    if (listener != null) {
                        listener.onClick();
                    }
                    provider.handleClick(context, bean);
                    provider.reportEcUrls(bean);
                } else {
                    // A drag consumes the UP event with true. Every other path returns false, so
                    // the view still gets its normal touch handling.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
