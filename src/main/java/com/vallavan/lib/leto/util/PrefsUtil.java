/*
 * Opens the named private preferences file, writes one key with the putter that matches the
 * value's runtime type, and applies the change asynchronously.
 */
package com.vallavan.lib.leto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes one value into a named SharedPreferences file, stored by its type.
 */
public class PrefsUtil {
    public static void put(Context context, String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 is kept as the string
            // "1.5"; a null string makes SharedPreferences remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
