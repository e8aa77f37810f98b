/*
 * Plain Dialog subclass; the theme resource passed in decides its look.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of the full-screen video ad that AdDialogs builds.
 */
final class AdDialog extends Dialog {
    AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
