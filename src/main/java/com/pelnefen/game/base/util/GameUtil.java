/*
 * Stores ad JSON under a key in private shared preferences and reads it back as an AdViewBean for
 * the banner, splash and video keys. saveJson and the loaders share only the preferences file and
 * the key strings, so JSON saved under any other key is never loaded here.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.AdViewBean;

/**
 * Keeps the last ad of each kind (as JSON) so that it can be shown again offline.
 */
public class GameUtil {
    private static final String PREFS = "mgc_ad_cache";

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background.
     */
    public static void saveJson(Context context, String json, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    public static AdViewBean loadBannerAdView(Context context) {
        return load(context, "AD_BANNER");
    }

    public static AdViewBean loadSplashAdView(Context context) {
        return load(context, "SPLASH_AD");
    }

    public static AdViewBean loadVideoAdView(Context context) {
        return load(context, "AD_VIDEO");
    }

    /**
     * Returns null when nothing was saved under key; malformed JSON makes Gson throw.
     */
    private static AdViewBean load(Context context, String key) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, AdViewBean.class);
    }
}
