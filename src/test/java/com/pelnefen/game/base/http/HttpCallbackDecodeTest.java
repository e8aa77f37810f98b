/*
 * Checks that HttpCallbackDecode, posted through RxVolley to the test server loaded from
 * server/base.json, hands a decoded object of its own type parameter to onDataSuccess. It also
 * checks that an HTTP error status or an unparsable body goes to onFailure(code, msg). Each test
 * posts and then waits until the shared result reference is no longer null, so every callback path
 * a test can reach has to set it.
 */
package com.pelnefen.game.base.http;

import android.app.Activity;

import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.DialogUtil;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackDecodeTest {
    @Rule
    public final GameServer server = GameServer.start("server/base.json");
    private Activity activity;
    /**
     * Written only by the callbacks and read by the wait condition; null means no callback has run
     * yet.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records onFailure as "code msg". */
    private class Failing extends HttpCallbackDecode<Object> {
        Failing(Activity activity) {
            super(activity, null);
            // The 404 test expects the failure message as the latest toast, so this flag has to
            // stay on for the Failing callbacks.
            setShowTs(true);
        }

        @Override
        public void onDataSuccess(Object data) {
            result.set(data);
        }

        @Override
        public void onFailure(String code, String msg) {
            // Joins code and message with one space, so a 404 reply becomes "404 Not Found" and a
            // decode failure becomes "-1 数据解析失败".
            result.set(code + " " + msg);
        }
    }

    @Test
    public void typedCallbackGetsItsTypeWhileTheLoadingDialogShows() throws Exception {
        HttpCallbackDecode<GameModel> callback = new HttpCallbackDecode<GameModel>(activity, null) {
            @Override
            public void onDataSuccess(GameModel data) {
                // This runs at delivery time, so the loading dialog must still be up when
                // onDataSuccess is called; by the time the test checks after the wait, it has to
                // be gone.
                assertTrue(DialogUtil.isShowing());
                result.set(data);
            }
        };
        // Without this call the dialog is never shown, and the assertion inside onDataSuccess
        // would fail.
        callback.setShowLoading(true);
        RxVolley.post(SdkApi.getGameInfo(), new HttpParamsBuild("{}").getHttpParams(), callback);
        Await.until(() -> result.get() != null);
        assertEquals("Tank War", ((GameModel) result.get()).getName());
        assertFalse(DialogUtil.isShowing());
    }

    @Test
    public void httpErrorGoesToOnFailureWithAToast() throws Exception {
        RxVolley.post(server.url() + "/nothing", new HttpParamsBuild("{}").getHttpParams(), new Failing(activity));
        Await.until(() -> result.get() != null);
        assertEquals("404 Not Found", result.get());
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableReplyGoesToOnFailure() throws Exception {
        // Replaces the gameInfo reply with HTML, so the call itself succeeds but decoding fails
        // and yields the fixed code -1.
        server.on("game/gameInfo", req -> "<html>busy</html>");
        RxVolley.post(SdkApi.getGameInfo(), new HttpParamsBuild("{}").getHttpParams(), new Failing(activity));
        Await.until(() -> result.get() != null);
        assertEquals("-1 数据解析失败", result.get());
    }
}
