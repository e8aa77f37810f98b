/*
 * View helpers for an activity: measuring the navigation bar and placing a floating button over
 * the window's decor view from a JSON style. The button is attached first, then resized and moved
 * through its layout params. Sizes and offsets are given in dp and converted to pixels.
 */
package com.vallavan.lib.leto.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.widget.WXButton;
import com.pelnefen.game.base.util.DensityUtil;

import org.json.JSONObject;

public final class ViewUtil {

    public static boolean isAppPackage(Context context) {
        return context.getPackageName().equals("xxx");
    }

    public static int getNavigationBarHeight(Activity activity) {
        // getRealMetrics needs API 17, so below that the height is reported as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // The navigation bar height is the full display height minus the usable height, for
            // example 2340 - 2214 = 126 px; if the full height is not taller, the result is 0.
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public static WXButton addFloatingButton(Activity activity, GameInfo gameInfo, JSONObject floatConfig) {

        WXButton wxButton = new WXButton(activity, gameInfo, floatConfig);
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        rootView.addView(wxButton, layoutParams);
        wxButton.setClickable(true);

        JSONObject style = floatConfig.optJSONObject("style");
        if (style != null) {

            // Width and height default to 40 dp, and left and top default to 0 when absent.
            int width = style.optInt("width", 40);
            int height = style.optInt("height", 40);
            int left = style.optInt("left");
            left = DensityUtil.dip2px(activity, left);
            int top = style.optInt("top");
            top = DensityUtil.dip2px(activity, top);

            // Reads back the params the button received from addView, so changes made here apply
            // to the attached view.
            layoutParams = (FrameLayout.LayoutParams) wxButton.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(activity, width);
            layoutParams.height = DensityUtil.dip2px(activity, height);

            // Both percentages must be present; the button is then centred on that screen point,
            // replacing the left and top values. For example, a 1080 px wide screen,
            // centerPercentX 0.5 and a 120 px wide button give left = 540 - 60 = 480.
            if (style.has("centerPercentX") && style.has("centerPercentY")) {
                // 获取中心点占比
                double centerPercentX = style.optDouble("centerPercentX", 0);
                double centerPercentY = style.optDouble("centerPercentY", 0);
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                double screenWidth = metrics.widthPixels;
                double screenHeight = metrics.heightPixels;

                // 计算中心点在全屏中的位置
                double centerX = screenWidth * centerPercentX;
                double centerY = screenHeight * centerPercentY;

                left = (int) centerX - (layoutParams.width / 2);
                top = (int) centerY - (layoutParams.height / 2);

            }

            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            wxButton.setLayoutParams(layoutParams);
        }
        return wxButton;
    }
}
