/*
 * Launches one game and drives the floating-button, settings and cloud-storage APIs through its
 * bridge. Buttons are found in the activity's decor view by their buttonId tag. Taps are checked
 * by parsing the last leto.onEvent script the game pushed. One helper runs the full create, tap,
 * hide, show and destroy cycle shared by every button kind, and returns the tap data so each test
 * can check what its kind adds.
 */
package com.vallavan.lib.leto.api.feature;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.TestGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The floating buttons and settings, and cloud storage, through a launched game's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ButtonApisTest {
    TestGame game;

    @Before
    public void setUp() throws Exception {
        game = TestGame.launch(12);
    }

    /**
     * Buttons are tagged with their integer buttonId, so findViewWithTag(7) finds button 7.
     */
    View button(int id) {
        return game.activity.getWindow().getDecorView().findViewWithTag(id);
    }

    JSONObject pushed(String event) throws Exception {
        String script = game.lastScript();
        // The arguments of leto.onEvent(name,data) are wrapped in brackets so they parse as a
        // two-element JSON array; the data element is then parsed as an object.
        JSONArray args = new JSONArray("[" + script.substring("leto.onEvent(".length(), script.length() - 1) + "]");
        assertEquals(event, args.getString(0));
        return new JSONObject(args.getString(1));
    }

    /** Creates button 7 through create, taps it, hides, shows and destroys it; a bad JSON fails. */
    JSONObject createTapHideShowDestroy(String create, String prefix) throws Exception {
        // Style sizes are in dp and are converted to pixels with DensityUtil; for example, left 10
        // becomes the leftMargin.
        assertEquals(0, status(game.call(create, "{\"buttonId\":7,\"type\":\"text\",\"text\":\"OK\","
                + "\"style\":{\"left\":10,\"top\":20,\"width\":80,\"height\":30,\"backgroundColor\":\"#ff0000\"}}")));
        View view = button(7);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(DensityUtil.dip2px(game.activity, 10), params.leftMargin);
        assertEquals(DensityUtil.dip2px(game.activity, 30), params.height);
        assertEquals("OK", ((TextView) view).getText().toString());
        view.performClick();
        JSONObject tap = pushed("onWXButtonTap");
        assertEquals(7, tap.getInt("buttonId"));
        assertEquals(0, status(game.call(prefix + "_hide", "{\"buttonId\":7}")));
        // Hide leaves the view INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(0, status(game.call(prefix + "_show", "{\"buttonId\":7}")));
        assertEquals(View.VISIBLE, view.getVisibility());
        // A destroy with malformed JSON fails and the button stays; the well-formed destroy then
        // detaches it from its parent.
        assertEquals(1, status(game.call(prefix + "_destroy", "{buttonId")));
        assertEquals(0, status(game.call(prefix + "_destroy", "{\"buttonId\":7}")));
        assertNull(view.getParent());
        // Create refuses a JSON array in place of an object.
        assertEquals(1, status(game.call(create, "[]")));
        return tap;
    }

    @Test
    public void userInfoButtonTapSendsItsUserInfo() throws Exception {
        JSONObject tap = createTapHideShowDestroy("createUserInfoButton", "UserInfoButton");
        // Only the user-info button's tap carries userInfo.
        assertEquals("test", tap.getJSONObject("userInfo").getString("nickName"));
    }

    @Test
    public void settingsAndTheOpenSettingButton() throws Exception {
        JSONObject auth = data(game.call("getSetting", "{}")).getJSONObject("authSetting");
        // Location is reported as granted and recording as not.
        assertTrue(auth.getBoolean("scope.userLocation"));
        assertFalse(auth.getBoolean("scope.record"));
        assertEquals(0, status(game.call("openSetting", "{}")));
        createTapHideShowDestroy("createOpenSettingButton", "OpenSettingButton");

        // Centred at a fraction of the screen when both percentages are given.
        game.call("createOpenSettingButton", "{\"buttonId\":8,\"style\":{\"width\":40,\"height\":40,\"centerPercentX\":0.5,\"centerPercentY\":0.25}}");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button(8).getLayoutParams();
        int width = game.activity.getResources().getDisplayMetrics().widthPixels;
        // centerPercentX 0.5 puts the button's centre at half the screen width. For example, a 480
        // px screen and a 60 px button give a leftMargin of 240 - 30 = 210.
        assertEquals(width / 2 - params.width / 2, params.leftMargin);
    }

    @Test
    public void gameClubButton() throws Exception {
        assertFalse(createTapHideShowDestroy("createGameClubButton", "GameClubButton").has("userInfo"));
    }

    @Test
    public void feedbackButton() throws Exception {
        assertFalse(createTapHideShowDestroy("createFeedbackButton", "FeedbackButton").has("userInfo"));
    }

    @Test
    public void cloudStorageAnswersPlaceholders() throws Exception {
        JSONArray list = data(game.call("getUserCloudStorage", "{\"keyList\":[\"score\",\"level\"]}")).getJSONArray("KVDataList");
        assertEquals(2, list.length());
        assertEquals("level", list.getJSONObject(1).getString("key"));
        assertEquals("todo", list.getJSONObject(1).getString("value"));
        // Without a keyList the call fails.
        assertEquals(1, status(game.call("getUserCloudStorage", "{}")));
        // The friend answer carries no fields at all.
        assertEquals(0, data(game.call("getFriendCloudStorage", "{\"keyList\":[],\"shareTicket\":\"t\"}")).length());
        assertEquals(0, status(game.call("getGroupCloudStorage", "{}")));
        assertEquals(0, status(game.call("setUserCloudStorage", "{\"KVDataList\":[{\"key\":\"a\",\"value\":\"1\"}]}")));
        assertEquals(0, status(game.call("removeUserCloudStorage", "{\"keyList\":[\"a\"]}")));
        // Non-JSON parameters are refused.
        assertEquals(1, status(game.call("removeUserCloudStorage", "nope")));
    }
}
