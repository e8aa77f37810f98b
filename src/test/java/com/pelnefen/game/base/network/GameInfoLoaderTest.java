/*
 * Tests that GameInfoLoader.loadGameInfo posts the game id to game/gameInfo and hands the parsed
 * GameModel from server/base.json to onGameInfo. A server error reaches onError with the server's
 * message. A success reply that contains no game also reaches onError, with a message the loader
 * builds from the game id.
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

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameInfoLoaderTest {
    @Rule
    public final GameServer server = GameServer.start("server/base.json");
    private final AtomicReference<Object> result = new AtomicReference<>();

    /**
     * Both callbacks write the same reference, a model or a message, and the wait ends on
     * whichever one runs.
     */
    private void load() throws InterruptedException {
        GameInfoLoader.loadGameInfo(RuntimeEnvironment.getApplication(), "101",
                new GameInfoLoader.GameInfoCallback() {
                    @Override
                    public void onGameInfo(GameModel model) {
                        result.set(model);
                    }

                    @Override
                    public void onError(String msg) {
                        result.set(msg);
                    }
                });
        Await.until(() -> result.get() != null);
    }

    @Test
    public void postsTheGameIdAndHandsTheGameToOnGameInfo() throws Exception {
        load();
        GameModel game = (GameModel) result.get();
        assertEquals("Tank War", game.getName());
        // The package URL in the data file points back to the running server, so it is built from
        // server.url().
        assertEquals(server.url() + "/games/101.zip", game.getPackageurl());
        GameServer.Req req = server.await("game/gameInfo");
        assertEquals("POST", req.method);
        // The id is sent in the POST body as the string "101".
        assertEquals("101", req.data().get("game_id").getAsString());
    }

    @Test
    public void serverErrorReachesOnErrorWithItsMessage() throws Exception {
        server.on("game/gameInfo", req -> GameServer.error(404, "游戏不存在"));
        load();
        // The server's message reaches onError unchanged, without the code.
        assertEquals("游戏不存在", result.get());
    }

    @Test
    public void noGameInTheReplyIsAnError() throws Exception {
        server.on("game/gameInfo", req -> GameServer.ok(null));
        load();
        // ok(null) is a success with no game, and the loader reports it with the id appended:
        // "获取游戏信息失败, gameId=101".
        assertEquals("获取游戏信息失败, gameId=101", result.get());
    }
}
