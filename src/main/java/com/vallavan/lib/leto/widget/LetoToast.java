/*
 * Parses the toast JSON and shows it as a system Toast.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward toast: {@code {"title": ..., "amount": n, "duration": seconds}} shows "title +amount",
 * long when the duration is over 2 seconds.
 */
public class LetoToast {
    public static void show(Context context, String json) {
        JSONObject params;
        try {
            params = new JSONObject(json);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        String text = params.optString("title");
        if (params.has("amount")) {
            // For example, {"title":"Coins","amount":5} shows "Coins +5"; without amount only the
            // title shows.
            text += " +" + params.optString("amount");
        }
        // A missing duration counts as 2, which gives a short toast; a duration of 3 gives a long
        // one.
        Toast.makeText(context, text, params.optDouble("duration", 2) > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
