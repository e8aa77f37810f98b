/*
 * Checks shareAppMessage for two share types set on a GameModel, and checks that the share-menu
 * calls answer. launch builds a model with id 41, a share type and a share URL, starts it through
 * GameLauncher, and opens the queued activity as a TestGame. Type 0 opens WebViewActivity with the
 * share URL. Type 1 first needs an app id and secret in the application's meta-data, then shows a
 * dialog whose tapped item decides the answer. choose drives that dialog and parses the answer out
 * of the last script the page evaluated.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnefen.game.base.bean.GameModel;
import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.vallavan.lib.leto.page.Page;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {

    /**
     * Each test launches its own game because the share type is fixed in the model before the
     * start.
     */
    private static TestGame launch(int shareType) {
        Application app = RuntimeEnvironment.getApplication();
        GameModel model = new GameModel();
        model.setId(41);
        model.setShare_type(shareType);
        model.setShare_url("http://share.example/41");
        GameLauncher.start(app, "host", null, "41", null, false, model);
        // getNextStartedActivity takes the intent the launcher queued, and TestGame.open builds
        // the game from it.
        return TestGame.open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWebShareOpensTheSharePage() throws Exception {
        TestGame game = launch(0);
        assertEquals(0, status(game.call("shareAppMessage", "{\"title\":\"Play\"}")));
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://share.example/41", page.getStringExtra("url"));
    }

    @Test
    public void aWechatShareNeedsTheKeysThenAnswersTheChosenShareOrTheClose() throws Exception {
        TestGame game = launch(1);
        // Before any keys exist, the call fails, and the test checks its errMsg text.
        assertEquals("微信分享KEY为空", data(game.call("shareAppMessage", "{}")).getString("errMsg"));

        Application app = RuntimeEnvironment.getApplication();
        // The keys are put into the installed package's own meta-data bundle, so the running game
        // reads them without a relaunch.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("MGC_WECHAT_APPID", "wx-test");
        meta.putString("MGC_WECHAT_APPSECRET", "secret");
        // Tapping the share item answers 0. Pressing back and tapping close both answer 1.
        assertEquals(0, status(choose(game, R.id.ll_wechat)));
        assertEquals(1, status(choose(game, View.NO_ID))); // back closes it too
        assertEquals(1, status(choose(game, R.id.ll_close)));
    }

    /** Asks for a share as the game does, taps one item of the share dialog, and returns the game's answer. */
    private static String choose(TestGame game, int item) throws Exception {
        Page page = (Page) shadowOf(game.webView).getJavascriptInterface(Page.JS_INTERFACE);
        // The interface is invoked directly with callback id "share", so the dialog can be tapped
        // before the answer is read.
        page.invoke("shareAppMessage", "{\"title\":\"Play\",\"imageUrl\":\"icon.png\"}", "share");
        TestGame.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // View.NO_ID marks the back key, since no dialog item has that id.
        if (item == View.NO_ID) {
            dialog.onBackPressed();
        } else {
            dialog.findViewById(item).performClick();
        }
        TestGame.idle();
        // Every choice, including back, must dismiss the dialog.
        assertFalse(dialog.isShowing());
        String script = game.lastScript();
        // The last script has the form leto.invokeCallback(id, answer). Cutting off the prefix and
        // the closing parenthesis and wrapping the rest in brackets parses the arguments as a JSON
        // array. For example, leto.invokeCallback("share", "{...}") becomes ["share", "{...}"],
        // and item 1 is the answer string.
        return new JSONArray("[" + script.substring("leto.invokeCallback(".length(), script.length() - 1) + "]").getString(1);
    }

    @Test
    public void shareMenuCallsAnswer() throws Exception {
        TestGame game = launch(0);
        // Each menu call is sent the same argument object and must answer status 0.
        for (String event : new String[]{"updateShareMenu", "showShareMenu", "hideShareMenu", "getShareInfo"}) {
            assertEquals(0, status(game.call(event, "{\"withShareTicket\":true}")));
        }
    }
}
