/*
 * Exercises the session calls of game 21 against the GameServer: login, getUserInfo, code2Session,
 * checkSession, getUserProperty, authorize and exitMiniProgram. The login test depends on order.
 * login returns a code, and getUserInfo and code2Session must pass that same code on to
 * wxuser/userinfo and api/sns/jscode2session. Logged-out branches are reached by clearing the
 * token through LoginControl partway through a test. tearDown clears it again so no test begins
 * logged in by accident.
 */
package com.vallavan.lib.leto.api.session;

import android.Manifest;
import android.app.Application;

import com.pelnefen.game.base.db.LoginControl;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.page.Page;
import com.vallavan.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    @Rule
    public final GameServer server = GameServer.start(null);
    private TestGame game;

    @Before
    public void setUp() throws Exception {
        LoginControl.setUserId("13800000021");
        LoginControl.saveUserToken("token-21");
        game = TestGame.launch(21);
    }

    @After
    public void tearDown() {
        LoginControl.saveUserToken(null);
    }

    @Test
    public void loginCodeGivesTheUserInfoAndASessionKeyThatIsSaved() throws Exception {
        // login sends the saved user token to wxlogin/sendcode and answers with a code that the
        // later calls reuse.
        String login = game.call("login", "{}");
        assertEquals(0, status(login));
        String code = data(login).getString("code");
        assertEquals("token-21", server.await("wxlogin/sendcode").data().get("user_token").getAsString());

        String info = game.call("getUserInfo", "{}");
        assertEquals(0, status(info));
        assertEquals(code, server.await("wxuser/userinfo").data().get("code").getAsString());
        assertEquals("13800000021", data(info).getString("mobile"));

        String session = game.call("code2Session", "{}");
        assertEquals(0, status(session));
        String key = data(session).getString("session_key");
        assertEquals(code, server.await("api/sns/jscode2session").data().get("js_code").getAsString());
        // Besides answering the session key to the game, the call keeps it in the "leto"
        // preferences under a key built from the game id, here leto_21_session_key.
        assertEquals(key, RuntimeEnvironment.getApplication().getSharedPreferences("leto", 0)
                .getString("leto_21_session_key", null));
    }

    @Test
    public void checkSessionIsValidOnlyWithATokenAndAnAnsweringServer() throws Exception {
        // Three failures are checked in turn after a first success: no token, a server that
        // answers an error, and no server at all.
        assertEquals(0, status(game.call("checkSession", "{}")));

        LoginControl.saveUserToken(null);
        assertEquals(1, status(game.call("checkSession", "{}")));

        // Overriding the handler makes the endpoint answer a 500 error. Any answer that is not a
        // success still gives status 1.
        server.on("wxlogin/checkSession", req -> GameServer.error(500, "busy"));
        assertEquals(1, status(game.call("checkSession", "{}")));

        // With the server stopped the request itself fails. The answer then carries an exception
        // field rather than a server code.
        server.stop();
        String error = game.call("checkSession", "{}");
        assertEquals(1, status(error));
        assertTrue(data(error).has("exception"));
    }

    @Test
    public void userPropertyComesFromTheServerAndIsMinusOneWhenLoggedOut() throws Exception {
        String property = game.call("getUserProperty", "{}");
        assertEquals(0, status(property));
        assertTrue(data(property).has("property"));

        LoginControl.saveUserToken(null);
        JSONObject error = data(game.call("getUserProperty", "{}"));
        // Logged out, errCode is the string "-1", and errMsg is a fixed message.
        assertEquals("-1", error.getString("errCode"));
        assertEquals("\u672a\u767b\u5f55", error.getString("errMsg"));
    }

    @Test
    public void authorizeAnswersAGrantedRecordScopeAndAsksForAMissingOne() throws Exception {
        // scope.userInfo answers success at once. scope.record depends on the RECORD_AUDIO
        // permission, which is not yet granted here.
        assertEquals(0, status(game.call("authorize", "{\"scope\":\"scope.userInfo\"}")));

        Page page = (Page) shadowOf(game.webView).getJavascriptInterface(Page.JS_INTERFACE);
        // The page interface is invoked directly with callback id "ask". The test then checks only
        // which permission was requested, not an answer.
        page.invoke("authorize", "{\"scope\":\"scope.record\"}", "ask");
        TestGame.idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);

        // After Robolectric grants the permission, the same authorize call answers status 0.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, status(game.call("authorize", "{\"scope\":\"scope.record\"}")));
    }

    @Test
    public void exitMiniProgramAnswersAndFinishesTheGame() throws Exception {
        assertFalse(game.activity.isFinishing());
        // The call both answers the game and finishes its activity.
        assertEquals(0, status(game.call("exitMiniProgram", "{}")));
        assertTrue(game.activity.isFinishing());
    }
}
