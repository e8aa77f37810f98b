/*
 * Checks the page bridge of game 7. An async call reaches its module and its answer returns as a
 * callback script. A call whose name ends in Sync answers directly without evaluating a script.
 * Unknown names fail in both forms. Dispatched events and the pull-down refresh reach the game as
 * leto.onEvent scripts.
 */
package com.vallavan.lib.leto.page;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.vallavan.lib.leto.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
    TestGame game;

    @Before
    public void setUp() throws Exception {
        game = TestGame.launch(7);
    }

    @Test
    public void callReachesItsModuleAndTheAnswerComesBackThroughTheCallbackScript() throws Exception {
        assertEquals(0, status(game.call("setClipboardData", "{\"data\":\"hello\"}")));
        assertEquals("hello", data(game.call("getClipboardData", "{}")).getString("data"));
    }

    @Test
    public void syncCallAnswersDirectlyAndEvaluatesNothing() throws Exception {
        // A sticky battery broadcast with level 42 gives getBatteryInfoSync a value to read.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        String before = game.lastScript();
        assertEquals(42, data(game.call("getBatteryInfoSync", "{}")).getInt("level"));
        TestGame.idle();
        // The last evaluated script is unchanged even after idling, so the sync answer was
        // returned, not evaluated.
        assertEquals(before, game.lastScript());
    }

    @Test
    public void unknownEventAnswersAFailure() throws Exception {
        assertEquals(1, status(game.call("noSuchApi", "{}")));
        assertEquals(1, status(game.call("noSuchApiSync", "{}")));
    }

    @Test
    public void eventsAndPullDownRefreshReachTheGame() throws Exception {
        game.activity.dispatchEvent("onAppShow", "{\"a\":1}", 0);
        // Event data is passed as a JSON string, so its quotes are escaped inside the onEvent
        // call.
        assertEquals("leto.onEvent(\"onAppShow\", \"{\\\"a\\\":1}\")", game.lastScript());

        SwipeRefreshLayout layout = (SwipeRefreshLayout) game.webView.getParent();
        // mListener is private in SwipeRefreshLayout. Reading it by reflection lets the test fire
        // the refresh the page registered on the WebView's parent without a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertEquals("leto.onEvent(\"onPullDownRefresh\", \"{}\")", game.lastScript());
    }
}
