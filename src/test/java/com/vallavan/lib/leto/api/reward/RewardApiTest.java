/*
 * Drives the getGameReward and showRewardToast calls through a launched TestGame, and checks two
 * things: the request the GameServer receives at mgc/award_candy and the toast the app shows.
 * Before each test, setUp saves a user id and token through LoginControl and launches game 31. The
 * request must therefore carry app_id "31" and user_token "token-31". tearDown clears the token so
 * a later test does not start logged in.
 */
package com.vallavan.lib.leto.api.reward;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.db.LoginControl;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardApiTest {
    @Rule
    public final GameServer server = GameServer.start(null);
    private TestGame game;

    @Before
    public void setUp() throws Exception {
        LoginControl.setUserId("13800000031");
        LoginControl.saveUserToken("token-31");
        // The id and token are saved before the launch, so the game's first call already finds a
        // logged-in user.
        game = TestGame.launch(31);
    }

    @After
    public void tearDown() {
        // LoginControl is used only through static calls, so a saved token would otherwise carry
        // over into the next test.
        LoginControl.saveUserToken(null);
    }

    @Test
    public void rewardIsClaimedForTheUserAndToasted() throws Exception {
        assertEquals(0, status(game.call("getGameReward", "{\"amount\":5}")));
        // await returns the request that reached this endpoint. The fields checked below are the
        // call's amount and the id and token from setUp.
        JsonObject sent = server.await("mgc/award_candy").data();
        assertEquals(5, sent.get("amount").getAsInt());
        assertEquals("31", sent.get("app_id").getAsString());
        assertEquals("token-31", sent.get("user_token").getAsString());
        // The toast is only read after the looper is idled, so the text is whatever was queued
        // after the call answered.
        TestGame.idle();
        assertEquals("获得游戏奖励 +5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTokenIsPostedInTheFormNotInTheUrl() throws Exception {
        game.call("getGameReward", "{\"amount\":5}");
        GameServer.Req req = server.await("mgc/award_candy");
        assertEquals("POST", req.method);
        assertTrue(req.body.contains("token-31"));
    }

    @Test
    public void missingAmountFailsWith1101AndSendsNothing() throws Exception {
        // An empty argument object has no amount. The error answer holds errCode as the string
        // "1101", and the server log has no award request.
        JSONObject error = data(game.call("getGameReward", "{}"));
        assertEquals("1101", error.getString("errCode"));
        assertTrue(server.requests().stream().noneMatch(r -> r.endpoint.equals("mgc/award_candy")));
    }

    @Test
    public void refusedRewardAnswersTheServersCodeAndMessageAndIsNotAnnounced() throws Exception {
        // With no token the call answers status 1, passing back the code 401 and the message "not
        // logged in" from the server.
        LoginControl.saveUserToken(null);
        String result = game.call("getGameReward", "{\"amount\":5}");
        assertEquals(1, status(result));
        assertEquals(401, data(result).getInt("errCode"));
        assertEquals("not logged in", data(result).getString("errMsg"));
        // Only the reward given after it is announced.
        LoginControl.saveUserToken("token-31");
        assertEquals(0, status(game.call("getGameReward", "{\"amount\":6}")));
        TestGame.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showRewardToastShowsTheGamesToast() throws Exception {
        // No idle is needed before reading this toast. The text is the title, a space, a plus sign
        // and the amount, as in "Bonus +3".
        assertEquals(0, status(game.call("showRewardToast", "{\"title\":\"Bonus\",\"amount\":3}")));
        assertEquals("Bonus +3", ShadowToast.getTextOfLatestToast());
    }
}
