/*
 * Saves one LoginResultBean as JSON under a fixed key in private preferences and loads it back;
 * save overwrites the earlier login.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;

/**
 * The saved login, as JSON in the shared preferences.
 */
public class UserInfoStore {
    private static final String PREFS = "mgc_user_info";
    private static final String KEY = "login";

    public static LoginResultBean loadUserInfo(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        // Returns null when no login has been saved; malformed JSON makes Gson throw.
        return json == null ? null : new Gson().fromJson(json, LoginResultBean.class);
    }

    public static void saveUserInfo(Context context, LoginResultBean bean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(bean)).apply();
    }
}
