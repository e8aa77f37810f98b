/*
 * Creates, removes, hides and shows floating buttons for the game page, and reports taps back to
 * it as events. Each call parses its JSON params, reads an integer buttonId and looks the button
 * up in a map keyed by that id. The map is the only record of which buttons exist, so destroy must
 * go through it for a button to leave both the screen and the map. Every button gets this object
 * as its click listener and its id as its view tag, which onClick reads back to dispatch
 * onWXButtonTap.
 */
package com.vallavan.lib.leto.api.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.util.ViewUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value={"createFeedbackButton", "FeedbackButton_destroy", "FeedbackButton_hide", "FeedbackButton_show"})
public final class FeedbackButtonModule extends ApiBase implements View.OnClickListener {
	private GameInfo host;
	// Live buttons by buttonId; createFeedbackButton adds an entry together with its view, and
	// destroy removes both.
	private Map<Integer, WXButton> buttons = new HashMap<>();
	public FeedbackButtonModule(Context context, GameInfo gameInfo) {
		super(context);
		this.host = gameInfo;
	}

	/**
	 * 显示浮窗按钮
	 */
	public final void createFeedbackButton(String apiName, String params, ApiCallback apiCallback) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			// optInt yields 0 when buttonId is absent or not a number, so all such calls share id
			// 0.
			int buttonId = jsonObject.optInt("buttonId");
			WXButton b = ViewUtil.addFloatingButton((Activity) this.context, host, jsonObject);
			WXButton old = buttons.put(buttonId, b);
			if (old != null) { // a button made again under its id replaces the old one
				((ViewGroup) old.getParent()).removeView(old);
			}
			// The tag is the only link from a clicked view back to its id in onClick.
			b.setTag(buttonId);
			b.setOnClickListener(this);
			apiCallback.onResult(buildResult(0, null));
		} catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
		}
	}

	/**
	 * 删除浮窗按钮
	 */
	public final void destroy(String apiName, String params, ApiCallback apiCallback) {
		try {

			JSONObject jsonObject = new JSONObject(params);
			int buttonId = jsonObject.optInt("buttonId");
			// An unknown id is not an error: the call still reports code 0.
			if (buttons.containsKey(buttonId)) {
				WXButton b = buttons.get(buttonId);
				((ViewGroup) b.getParent()).removeView(b);
				buttons.remove(buttonId);
			}
			apiCallback.onResult(buildResult(0, null));
			
		} catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏浮窗按钮
	 */
	public final void hide(String apiName, String params, ApiCallback apiCallback) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			int buttonId = jsonObject.optInt("buttonId");
			if (buttons.containsKey(buttonId)) {
				WXButton b = buttons.get(buttonId);
				// INVISIBLE hides the button but leaves it attached and in the map, so show can
				// bring it back.
				b.setVisibility(View.INVISIBLE);
			}
			apiCallback.onResult(buildResult(0, null));
		} catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
		}
	}

	/**
	 * 显示浮窗按钮
	 */
	public final void show(String apiName, String params, ApiCallback apiCallback) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			int buttonId = jsonObject.optInt("buttonId");
			if (buttons.containsKey(buttonId)) {
				WXButton b = buttons.get(buttonId);
				b.setVisibility(View.VISIBLE);
			}
			apiCallback.onResult(buildResult(0, null));
		} catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View v) {
		try {
			// The Integer tag set in createFeedbackButton unboxes to the id, which is sent as
			// {"buttonId": id}.
			int buttonId = (int) v.getTag();
			JSONObject param = new JSONObject();
			param.put("buttonId", buttonId);
			((LetoActivity) context).dispatchEvent("onWXButtonTap",
					param.toString(), 0);
		} catch (JSONException e) {
		}
	}
}
