/*
 * Keeps at most one loading dialog in a static field. showDialog first dismisses the previous
 * dialog, builds a row with a spinner and a message, and shows it; dismissDialog and isShowing act
 * on that same field. rotaAnimation is a separate helper for spinning icons.
 */
package com.pelnefen.game.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one app-wide loading dialog: a spinner and a message.
 */
public class DialogUtil {
    /**
     * The one dialog currently owned; null once dismissed. Every show replaces it.
     */
    private static Dialog dialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, true, msg);
    }

    /**
     * Replaces any loading dialog already shown.
     */
    public static void showDialog(Context context, boolean cancelable, String msg) {
        // Dismissing first keeps the invariant that no earlier dialog stays on screen
        // unreferenced.
        dismissDialog();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp of padding in pixels, e.g. 32px at density 2; it is also used as the gap between
        // spinner and text.
        int pad = DensityUtil.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Clears the reference even when the dialog is no longer showing, so isShowing returns false
     * afterwards.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * An endless one-second turn about the view's centre, for a loading icon.
     */
    public static Animation rotaAnimation() {
        // Pivot 0.5 relative to self puts the rotation centre at the middle of the view.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
