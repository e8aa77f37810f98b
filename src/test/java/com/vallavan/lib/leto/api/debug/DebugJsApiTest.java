/*
 * Launches one game and calls setEnableDebug and triggerGC through its bridge. Only the answer
 * status is checked, where 0 is success and 1 is a failure.
 */
package com.vallavan.lib.leto.api.debug;

import com.vallavan.lib.leto.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;

/** The WebView debug switch and the GC call (in gc/), through one launched game. */
@RunWith(RobolectricTestRunner.class)
public class DebugJsApiTest {

    @Test
    public void debugSwitchAndGcAnswer() throws Exception {
        TestGame game = TestGame.launch(21);
        assertEquals(0, status(game.call("setEnableDebug", "{\"enableDebug\":true}")));
        assertEquals(0, status(game.call("setEnableDebug", "{\"enableDebug\":false}")));
        // A parameter that is not JSON is refused with status 1.
        assertEquals(1, status(game.call("setEnableDebug", "debug")));
        assertEquals(0, status(game.call("triggerGC", "{}")));
    }
}
