/*
 * Tests that GameListLoader's guess-you-like and single-top calls each post the game id to their
 * own endpoint and hand back lists of GameModel parsed from server/base.json. A server error calls
 * onFailure, which takes no message. The two requests are started before either is awaited, so
 * they can be in flight at the same time.
 */
package com.pelnefen.game.base.network;

import com.pelnefen.game.base.bean.GameModel;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameListLoaderTest {
    @Rule
    public final GameServer server = GameServer.start("server/base.json");

    /** The list handed to onSuccess, or "failure". */
    private static class Result implements GameListLoader.GameListCallback {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(List<GameModel> games) {
            value.set(games);
        }

        @Override
        public void onFailure() {
            value.set("failure");
        }

        Object await() throws InterruptedException {
            Await.until(() -> value.get() != null);
            return value.get();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void guessYouLikeAndSingleTopHandGameModels() throws Exception {
        Result like = new Result();
        Result top = new Result();
        // Separate holders keep the two replies apart while both calls are running at once.
        GameListLoader.loadGuessYouLike(RuntimeEnvironment.getApplication(), "101", like);
        GameListLoader.loadSingleTop(RuntimeEnvironment.getApplication(), "101", top);
        List<GameModel> likes = (List<GameModel>) like.await();
        List<GameModel> tops = (List<GameModel>) top.await();
        assertEquals(2, likes.size());
        assertEquals("Sky Jump", likes.get(1).getName());
        // The id is parsed as a number.
        assertEquals(103, likes.get(1).getId());
        assertEquals(2, tops.size());
        assertEquals("Star Puzzle", tops.get(0).getName());
        // Each request is looked up by its path, and both carry the game id "101" in the body.
        assertEquals("101", server.await("like/games").data().get("game_id").getAsString());
        assertEquals("101", server.await("like/singlegame").data().get("game_id").getAsString());
    }

    @Test
    public void serverErrorCallsOnFailure() throws Exception {
        // A 500 with a message still reaches only onFailure, and the message is dropped.
        server.on("like/games", req -> GameServer.error(500, "busy"));
        Result like = new Result();
        GameListLoader.loadGuessYouLike(RuntimeEnvironment.getApplication(), "101", like);
        assertEquals("failure", like.await());
    }
}
