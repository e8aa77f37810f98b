/*
 * Answers a game's setting calls and manages floating open-setting buttons. getSetting reports
 * every scope as granted, except that audio recording reflects the real RECORD_AUDIO permission on
 * Android 6 and later; openSetting just succeeds. Buttons come from ViewUtil.addFloatingButton and
 * are kept in a map by buttonId; later calls with the same id show, hide or remove them. A tap
 * goes back to the game as an onWXButtonTap event carrying that id.
 */
package com.vallavan.lib.leto.api.feature;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
                "getSetting",
                "openSetting",
                "createOpenSettingButton",
                "OpenSettingButton_show",
                "OpenSettingButton_hide",
                "OpenSettingButton_destroy"
        }
)
public final class SettingApi extends ApiBase implements View.OnClickListener {
    // Entries are added on create and removed on destroy together with their view.
    private Map<Integer, WXButton> buttons = new HashMap<>();
    private GameInfo hostInfo;

    public SettingApi(Context context, GameInfo hostInfo) {
        super(context);
        this.hostInfo = hostInfo;
    }

    public final void getSetting(String event, String paramsString, ApiCallback responder) {
        JSONObject result = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            // From Android 6 recording permission is granted at run time, so it is checked.
            // Earlier versions grant it at install and report true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                json.put("scope.userInfo", true);
                json.put("scope.userLocation", true);
                json.put("scope.address", true);
                json.put("scope.invoiceTitle", true);
                json.put("scope.werun", true);
                json.put("scope.record", ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
                json.put("scope.writePhotosAlbum", true);
                json.put("scope.camera", true);
            } else {
                json.put("scope.userInfo", true);
                json.put("scope.userLocation", true);
                json.put("scope.address", true);
                json.put("scope.invoiceTitle", true);
                json.put("scope.werun", true);
                json.put("scope.record", true);
                json.put("scope.writePhotosAlbum", true);
                json.put("scope.camera", true);
            }

            result.put("authSetting", json);
            responder.respond(this.buildResult(0, result));
        } catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void openSetting(String event, String paramsString, ApiCallback responder) {
        // No settings screen is opened; the call succeeds at once.
        responder.respond(this.buildResult(0, null));
    }

    public final void createOpenSettingButton(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject json = new JSONObject(paramsString);
            // optInt returns 0 when buttonId is absent, so buttons created without an id share key
            // 0.
            int buttonId = json.optInt("buttonId");

            // The cast requires an Activity context; any other context throws ClassCastException,
            // which the JSONException handler does not catch.
            Activity activity = (Activity) context;
            WXButton button = ViewUtil.addFloatingButton(activity, hostInfo, json);
            WXButton old = buttons.put(buttonId, button);
            if (old != null) { // a button made again under its id replaces the old one
                ((ViewGroup) old.getParent()).removeView(old);
            }
            // The tag carries the id back to onClick, so it matches the map key.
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
            // An unknown id is not an error: the call still answers 0.
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                ViewGroup parent = (ViewGroup) button.getParent();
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
                // INVISIBLE keeps the button's place in the layout; show restores it with VISIBLE.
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
            // Reads the id stored at creation; the context must be a LetoActivity for the
            // dispatch.
            int buttonId = (int) view.getTag();
            JSONObject json = new JSONObject();
            json.put("buttonId", buttonId);

            LetoActivity activity = (LetoActivity) this.context;
            // The game receives {"buttonId": n} under onWXButtonTap, the same event name
            // UserInfoButtonApi sends.
            activity.dispatchEvent("onWXButtonTap", json.toString(), 0);
        } catch (JSONException e) {
            // Ignored
        }
    }
}
