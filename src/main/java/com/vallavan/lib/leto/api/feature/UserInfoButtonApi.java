/*
 * Manages floating user-info buttons keyed by buttonId. create places a button through
 * ViewUtil.addFloatingButton and replaces any earlier one with the same id; show and hide toggle
 * VISIBLE and INVISIBLE; destroy detaches the button and drops the id. A tap sends the
 * LetoActivity an onWXButtonTap event with the id and a userInfo object built from fixed literals.
 * Calls answer 0 on success, also for unknown ids, and 1 for invalid JSON.
 */
package com.vallavan.lib.leto.api.feature;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.util.ViewUtil;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(
        value = {
                "createUserInfoButton",
                "UserInfoButton_destroy",
                "UserInfoButton_hide",
                "UserInfoButton_show"
        }
)
public final class UserInfoButtonApi extends ApiBase implements View.OnClickListener {
    // create adds or replaces entries, and destroy removes them along with the view.
    private Map<Integer, WXButton> buttons = new HashMap<>();
    private GameInfo hostInfo;

    public UserInfoButtonApi(Context context, GameInfo hostInfo) {
        super(context);
        this.hostInfo = hostInfo;
    }

    public final void createUserInfoButton(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            // A missing buttonId reads as 0.
            int buttonId = json.optInt("buttonId");

            // Context must be an Activity; otherwise the cast throws ClassCastException, which the
            // JSONException handler does not catch.
            Activity activity = (Activity) context;
            WXButton button = ViewUtil.addFloatingButton(activity, hostInfo, json);
            WXButton old = buttons.put(buttonId, button);
            if (old != null) { // a button made again under its id replaces the old one
                ((ViewGroup) old.getParent()).removeView(old);
            }
            // The id in the tag is how onClick knows which button was tapped.
            button.setTag(buttonId);
            button.setOnClickListener(this);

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
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                ViewGroup parent = (ViewGroup) button.getParent();
                // The view is detached before the map entry is dropped; the map changes only for
                // known ids.
                parent.removeView(button);

                buttons.remove(buttonId);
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
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                // INVISIBLE keeps the button's layout space.
                button.setVisibility(View.INVISIBLE);
            }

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
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }

            responder.respond(this.buildResult(0, null));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // The tag set at creation unboxes to the id; context must be a LetoActivity for the
            // dispatch below.
            int buttonId = (int) view.getTag();
            JSONObject json = new JSONObject();
            json.put("buttonId", buttonId);

            JSONObject userinfo = new JSONObject();
            userinfo.put("nickName", "test");
            userinfo.put("avatarUrl", "");
            // These values, along with empty rawData, signature, encryptedData and iv, are the
            // same on every tap; nothing here reads the actual user.
            userinfo.put("gender", 0);
            userinfo.put("country", "test");
            userinfo.put("province", "test");
            userinfo.put("city", "test");
            userinfo.put("language", "en");
            json.put("userInfo", userinfo);

            json.put("rawData", "");
            json.put("signature", "");
            json.put("encryptedData", "");
            json.put("iv", "");

            LetoActivity activity = (LetoActivity) this.context;
            activity.dispatchEvent("onWXButtonTap", json.toString(), 0);
        } catch (JSONException e) {
            // Don't care
        }
    }
}
