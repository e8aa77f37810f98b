/*
 * A TextView styled from a game's button config. Alignment, text colour and size always come from
 * the style. The background is the game's image file when one can be decoded; otherwise it is a
 * rounded, bordered colour shape behind the config text. All colours go through color, which falls
 * back when a key is missing or cannot be parsed.
 */
package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.config.GameInfo;

import org.json.JSONObject;

/**
 * The floating button a game creates (user-info, open-setting, game-club and feedback buttons).
 * It styles itself from the game's config: type "text" shows {@code text}, type "image" shows the
 * game's {@code image} file; style keys backgroundColor, color, borderColor, borderWidth,
 * borderRadius, fontSize and textAlign. Its place and size are set by ViewUtil.
 */
public class WXButton extends TextView {

    public WXButton(Activity activity, GameInfo gameInfo, JSONObject floatConfig) {
        super(activity);
        JSONObject style = floatConfig.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        // Centre is the default; only "left" or "right" change it, and both keep vertical
        // centring, so any other value stays centred.
        setGravity(Gravity.CENTER);
        String align = style.optString("textAlign", "center");
        if ("left".equals(align)) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if ("right".equals(align)) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        setTextColor(color(style, "color", Color.WHITE));
        // Font size is in dp, with a default of 14.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) style.optDouble("fontSize", 14));

        Drawable image = null;
        if ("image".equals(floatConfig.optString("type")) && floatConfig.has("image")) {
            // createFromPath returns null when the file is missing or is not an image, which drops
            // through to the text style below.
            image = Drawable.createFromPath(gameInfo.resolvePath(activity, floatConfig.optString("image")));
        }
        if (image != null) {
            setBackground(image);
        } else {
            setText(floatConfig.optString("text"));
            // The default look is a blue fill with square corners and no visible border; for
            // example, borderRadius 8 becomes 8 dp converted to pixels.
            GradientDrawable background = new GradientDrawable();
            background.setColor(color(style, "backgroundColor", Color.BLUE));
            background.setCornerRadius(DensityUtil.dip2px(activity, (float) style.optDouble("borderRadius", 0)));
            background.setStroke(DensityUtil.dip2px(activity, (float) style.optDouble("borderWidth", 0)),
                    color(style, "borderColor", Color.TRANSPARENT));
            setBackground(background);
        }
    }

    private static int color(JSONObject style, String key, int fallback) {
        try {
            // A missing key returns the fallback without parsing, and a value that ColorUtil
            // rejects with IllegalArgumentException also gets the fallback.
            return style.has(key) ? ColorUtil.parseColor(style.optString(key)) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
