/*
 * Manages floating buttons that game script creates, hides, shows and destroys by integer id, and
 * sends their taps back to the script. Every handler works on the buttons map from id to view.
 * create adds the view through ViewUtil and registers it, destroy removes it from both its parent
 * and the map, and hide and show only change visibility. Each created button carries its id as its
 * view tag, which onClick reads to build the tap event. Calls on an unknown id still report status
 * 0.
 */
package com.vallavan.lib.leto.api.feature;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.util.ViewUtil;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"createGameClubButton","GameClubButton_destroy","GameClubButton_hide","GameClubButton_show"})
public final class GameClubButtonApi extends ApiBase implements View.OnClickListener {
    private Map<Integer, WXButton> buttons = new HashMap<Integer, WXButton>();
    private GameInfo host;
    public GameClubButtonApi(Context context, GameInfo gameInfo) {
        super(context);
        host = gameInfo;
    }


    // A missing buttonId becomes 0. Reusing an id replaces the map entry and the earlier view.
    public final void createGameClubButton(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final int buttonId = jsonObject.optInt("buttonId");

            // The cast requires an Activity context and throws ClassCastException otherwise;
            // ViewUtil receives the whole params object.
            WXButton button = ViewUtil.addFloatingButton((Activity) context, host, jsonObject);
            WXButton old = buttons.put(buttonId, button);
            if (old != null) { // a button made again under its id replaces the old one
                ((ViewGroup) old.getParent()).removeView(old);
            }
            // The tag must be an Integer because onClick unboxes it with a cast; buttonId is
            // autoboxed here.
            button.setTag(buttonId);
            // This api is the one listener for every button; the tag tells them apart.
            button.setOnClickListener(this);

            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }


    // Detaches the view from its parent before dropping the map entry, so the button leaves the
    // screen as well as the map; an unknown id reports 0 and changes nothing.
    public final void destroy(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final int buttonId = jsonObject.optInt("buttonId");

            if ( buttons.containsKey(buttonId) ) {
                WXButton button = buttons.get(buttonId);
                ViewGroup v = (ViewGroup) button.getParent();
                v.removeView(button);
                buttons.remove(buttonId);
            }

            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }


    // INVISIBLE keeps the button's layout space, and the entry stays in the map so show can
    // restore it.
    public final void hide(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final int buttonId = jsonObject.optInt("buttonId");

            if ( buttons.containsKey(buttonId) ) {
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.INVISIBLE);
            }

            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Acts only on ids still in the map; after destroy the id is gone and nothing is shown.
    public final void show(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final int buttonId = jsonObject.optInt("buttonId");

            if ( buttons.containsKey(buttonId) ) {
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }

            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Sends onWXButtonTap with a body such as {"buttonId":3} through the LetoActivity context; a
    // JSONException while building the body drops the tap without an event.
    @Override
    public final void onClick(View v) {

        try {
            final int buttonId = (Integer) v.getTag();
            JSONObject o = new JSONObject();
            o.put("buttonId", buttonId);

            ((LetoActivity) context).dispatchEvent("onWXButtonTap", o.toString(), 0);
        } catch (JSONException e) {
        }
    }
}
