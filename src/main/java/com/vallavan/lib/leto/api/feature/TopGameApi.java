/*
 * Creates, shows, hides and removes TopGame views laid over the activity's decor view, keyed by
 * buttonId. A new view starts GONE. It is placed by the style's left and top offsets in dp, or
 * otherwise at the left edge, vertically centered, 10 dp in. show does not make it visible itself;
 * it registers a TopGameShowCallback, so the view appears when TopGame reports it is shown. Calls
 * answer 0 on success, including for unknown ids, and 1 for invalid JSON.
 */
package com.vallavan.lib.leto.api.feature;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.widget.TopGame;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(
        value = {
                "createTopGame",
                "TopGame_show",
                "TopGame_hide",
                "TopGame_destroy"
        }
)
public final class TopGameApi extends ApiBase {

    // A second create with the same id detaches and replaces the earlier view.
    private Map<Integer, TopGame> topGames = new HashMap<>();


    private GameInfo hostInfo;

    public TopGameApi(Context context, GameInfo hostInfo) {
        super(context);
        this.hostInfo = hostInfo;
    }

    public final void createTopGame(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            int buttonId = json.optInt("buttonId");

            // Requires an Activity context; adding to the decor view makes the badge float above
            // the game content.
            Activity activity = (Activity) context;
            TopGame topGame = new TopGame(activity, this.hostInfo);

            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // FrameLayout params are stored, so the casts below that read them back hold.
            viewGroup.addView(topGame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            topGame.setClickable(true);
            // Hidden until show's listener fires, so creating the view alone puts nothing on
            // screen.
            topGame.setVisibility(View.GONE);

            JSONObject style = json.optJSONObject("style");
            if (style != null) {
                int left = style.optInt("left");
                int top = style.optInt("top");

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topGame.getLayoutParams();
                // Example: left 20 and top 40 become margins of dip2px(20) and dip2px(40) pixels
                // from the decor view's top-left corner.
                params.leftMargin = DensityUtil.dip2px(activity, left);
                params.topMargin = DensityUtil.dip2px(activity, top);
                topGame.setLayoutParams(params);
            }
            else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topGame.getLayoutParams();
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                params.leftMargin = DensityUtil.dip2px(activity, 10.0F);
                topGame.setLayoutParams(params);
            }


            TopGame old = topGames.put(buttonId, topGame);
            if (old != null) { // a badge made again under its id replaces the old one
                ((ViewGroup) old.getParent()).removeView(old);
            }
            topGame.setTag(buttonId);

            responder.respond(this.buildResult(0, null));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void show(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            int buttonId = json.optInt("buttonId");
            if (topGames.containsKey(buttonId)) {
                TopGame topGame = topGames.get(buttonId);
                // Visibility changes only when TopGame calls onShow on this listener.
                topGame.setOnShowListener(new TopGameShowCallback(this, topGame));
            }

            responder.respond(this.buildResult(0, null));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void destroy(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            int buttonId = json.optInt("buttonId");
            // Removes the view from its parent and forgets the id; an unknown id still answers 0.
            if (topGames.containsKey(buttonId)) {
                TopGame topGame = topGames.get(buttonId);
                ViewGroup parent = (ViewGroup) topGame.getParent();
                parent.removeView(topGame);

                topGames.remove(buttonId);
            }

            responder.respond(this.buildResult(0, null));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void hide(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            int buttonId = json.optInt("buttonId");
            if (topGames.containsKey(buttonId)) {
                TopGame topGame = topGames.get(buttonId);
                // INVISIBLE, unlike the initial GONE, keeps the view's space in the layout.
                topGame.setVisibility(View.INVISIBLE);
            }

            responder.respond(this.buildResult(0, null));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }
}
