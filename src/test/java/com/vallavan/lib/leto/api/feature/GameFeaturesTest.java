/*
 * Drives the guess-you-like strip, the top-game badge and the mini-program navigation APIs of a
 * launched game against a local GameServer loaded from server/base.json. setUp zips four small
 * games, 101 to 104, and serves their directory, so any download URL the server hands out resolves
 * to a real zip. Each test opens game 30 through GameLauncher and calls an API. It then waits on
 * the server for the request the game made, and on the next started activity for the game it
 * launched. launchedGame also checks that the launched game's index.html was unpacked, so a launch
 * shows the whole download-and-unzip path ran.
 */
package com.vallavan.lib.leto.api.feature;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.PathUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.widget.TopGame;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guess-you-like strip, the top-game badge and mini-program navigation, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameFeaturesTest {
    /**
     * Started fresh for each test as a JUnit rule; a test may replace handlers or switch to
     * chunked replies.
     */
    @Rule
    public final GameServer server = GameServer.start("server/base.json");

    @Before
    public void setUp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served/games");
        dir.mkdirs();
        for (int id = 101; id <= 104; id++) {
            TestGame.zip(new File(dir, id + ".zip"), "<html>" + id + "</html>");
        }
        // The parent directory is served, so the zips are reached under games/, for example
        // games/101.zip.
        server.serveDir(dir.getParentFile());
    }

    /** Opens game 30, with guess-you-like on or off and these extra launch extras. */
    static TestGame open(boolean guessYouLike, String... extras) throws Exception {
        // Game 30 is unpacked into its game directory before the launch, so it can open without a
        // download.
        File zip = TestGame.zip(new File(RuntimeEnvironment.getApplication().getCacheDir(), "30.zip"), "<html>30</html>");
        ZipUtil.unzip(zip.getPath(), PathUtil.getGameDir(RuntimeEnvironment.getApplication(), "30").getPath());
        GameModel model = new GameModel();
        model.setId(30);
        model.setIs_like(guessYouLike ? 1 : 0);
        // Under Robolectric the started activity is only recorded, so its intent is taken back,
        // given the extras in key, value pairs, and then run by TestGame.open.
        GameLauncher.start(RuntimeEnvironment.getApplication(), "host", "center", "30", zip.getPath(), false, model);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return TestGame.open(intent);
    }

    /** The game the next started LetoActivity runs, waiting for the download. */
    static String launchedGame() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        // updateAndGet keeps the first intent found and only polls for another while none has been
        // seen, so Await.until stops as soon as an activity has started.
        Await.until(() -> started.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The index.html under app_path shows the download was unzipped before the launch.
        assertTrue(new File(started.get().getStringExtra("app_path"), "index.html").exists());
        return started.get().getStringExtra("app_id");
    }

    @Test
    public void guessYouLikeStripShowsTheServersGamesAndATapJumps() throws Exception {
        TestGame game = open(true);
        assertEquals(0, status(game.call("createGuessYouLike", "{}")));
        RecyclerView list = (RecyclerView) game.activity.getWindow().getDecorView().findViewById(R.id.recyclerView);
        View strip = (View) list.getParent();
        // The strip stays GONE until it is shown.
        assertEquals(View.GONE, strip.getVisibility());

        // Show accepts non-JSON parameters and asks the server for games like game 30.
        assertEquals(0, status(game.call("GuessYouLike_show", "not json")));
        assertEquals("30", server.await("like/games").data().get("game_id").getAsString());
        // The strip appears once both entries from the server's answer are bound.
        Await.until(() -> strip.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("Sky Jump", ((TextView) list.getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping the second entry downloads and launches its game, 103.
        assertEquals("103", launchedGame());

        assertEquals(0, status(game.call("GuessYouLike_hide", "{}")));
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(0, status(game.call("GuessYouLike_destroy", "{}")));
        assertNull(strip.getParent());
    }

    @Test
    public void guessYouLikeLoadsNothingWhenTheGameHasItOff() throws Exception {
        TestGame game = open(false);
        game.call("createGuessYouLike", "{}");
        assertEquals(0, status(game.call("GuessYouLike_show", "{}")));
        // With guess-you-like off in the game model, show answers 0 but sends no request, and the
        // strip stays hidden.
        assertTrue(server.requests().isEmpty());
        assertEquals(View.GONE, ((View) game.activity.getWindow().getDecorView().findViewById(R.id.recyclerView).getParent()).getVisibility());
    }

    @Test
    public void topGameBadgeShowsTheSingleTopGameAndATapJumps() throws Exception {
        TestGame game = open(false);
        assertEquals(0, status(game.call("createTopGame", "{\"buttonId\":3,\"style\":{\"left\":10,\"top\":50}}")));
        TopGame badge = (TopGame) game.activity.getWindow().getDecorView().findViewWithTag(3);
        // The top value of 50 is in dp and is converted to pixels for the top margin.
        assertEquals(DensityUtil.dip2px(game.activity, 50), ((FrameLayout.LayoutParams) badge.getLayoutParams()).topMargin);
        assertEquals("30", server.await("like/singlegame").data().get("game_id").getAsString());
        TextView name = (TextView) badge.getChildAt(1);
        // The name is filled in only after the server's answer arrives, so the test waits for it.
        Await.until(() -> name.getText().length() > 0);
        assertEquals("Star Puzzle", name.getText().toString());
        // Even once loaded, the badge stays GONE until TopGame_show.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, status(game.call("TopGame_show", "{\"buttonId\":3}")));
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertEquals("104", launchedGame());

        assertEquals(0, status(game.call("TopGame_hide", "{\"buttonId\":3}")));
        // Hide leaves the badge INVISIBLE; a JSON array as the parameters then fails with 1.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(1, status(game.call("TopGame_hide", "[3]")));
        assertEquals(0, status(game.call("TopGame_destroy", "{\"buttonId\":3}")));
        assertNull(badge.getParent());
    }

    @Test
    public void navigateToMiniProgramDownloadsUnzipsAndLaunches() throws Exception {
        TestGame game = open(false);
        assertEquals(0, status(game.call("navigateToMiniProgram", "{\"appId\":\"101\"}")));
        // The game-info request names the target game, whose package is then downloaded, unpacked
        // and launched.
        assertEquals("101", server.await("game/gameInfo").data().get("game_id").getAsString());
        assertEquals("101", launchedGame());
        assertEquals(1, status(game.call("navigateToMiniProgram", "{appId")));
    }

    @Test
    public void aGameSentWithNoLengthIsLaunched() throws Exception {
        // The server replies without a length, so the download must read until the stream ends.
        server.chunked();
        open(false).call("navigateToMiniProgram", "{\"appId\":\"101\"}");
        assertEquals("101", launchedGame());
    }

    @Test
    public void anInstalledGameIsDownloadedAgainOnlyWhenTheServersVersionIsNewer() throws Exception {
        File dir = PathUtil.getGameDir(RuntimeEnvironment.getApplication(), "101");
        dir.mkdirs();
        new File(dir, "game.json").createNewFile();
        File version = new File(dir, "version");
        Files.write(version.toPath(), "1.0.1".getBytes()); // older than the server's 1.0.2; no zip is cached
        TestGame game = open(false);
        game.call("navigateToMiniProgram", "{\"appId\":\"101\"}");
        // The installed 1.0.1 is older than the server's 1.0.2, so the zip is fetched.
        assertEquals("101", launchedGame());
        // 1.0.10 is newer than 1.0.2 only when the parts are compared as numbers (10 > 2);
        // compared as text it would sort older. This launch must therefore use the installed copy.
        Files.write(version.toPath(), "1.0.10".getBytes());
        game.call("navigateToMiniProgram", "{\"appId\":\"101\"}");
        assertEquals("101", launchedGame());
        // Exactly one zip download happens across both launches.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("games/101.zip")).count());
    }

    @Test
    public void navigateToAnUnknownGameFallsBackToARecommendedOne() throws Exception {
        // Every other id gets a model whose package URL points at the served zips, while 999 gets
        // a 404.
        server.on("game/gameInfo", req -> {
            String id = req.data().get("game_id").getAsString();
            Map<String, Object> model = new HashMap<>();
            model.put("id", Integer.valueOf(id));
            model.put("packageurl", server.url() + "/games/" + id + ".zip");
            return "999".equals(id) ? GameServer.error(404, "no such game") : GameServer.ok(model);
        });
        TestGame game = open(false);
        assertEquals(0, status(game.call("navigateToMiniProgram", "{\"appId\":\"999\"}")));
        String launched = launchedGame();
        // The fallback picks from the server's recommended games, so it launches either 102 or
        // 103.
        assertTrue(launched.equals("102") || launched.equals("103"));

        // With no recommendations left, the unknown game answers 1.
        server.on("like/games", req -> GameServer.ok(new Object[0]));
        assertEquals(1, status(game.call("navigateToMiniProgram", "{\"appId\":\"999\"}")));
    }

    @Test
    public void navigateBackToTheSourceAppAndToTheGameCentre() throws Exception {
        TestGame game = open(false, "src_app_path", "pages/main");
        assertEquals(0, status(game.call("navigateBackMiniProgram", "{}")));
        Intent back = shadowOf(game.activity).getNextStartedActivity();
        // The back link uses the scheme leto.<app_id> with the source path, and carries this game
        // as src_app_id and the host as app_id.
        assertEquals("leto.host://mgc.com/pages/main", back.getDataString());
        assertEquals("30", back.getStringExtra("src_app_id"));
        assertEquals("host", back.getStringExtra("app_id"));

        // A copy of this game's intent, marked as coming from the game box, which switches the
        // back link to the box's scheme with the host in the path.
        Intent intent = new Intent(game.activity.getIntent()).putExtra("src_in_game_box", true);
        TestGame fromBox = TestGame.open(intent);
        fromBox.call("navigateBackMiniProgram", "{}");
        assertEquals("mgc.game.box://mgc.com/host/pages/main", shadowOf(fromBox.activity).getNextStartedActivity().getDataString());

        // To the game centre, with this game as its source.
        assertEquals(0, status(fromBox.call("navigateToMoreMiniProgram", "{}")));
        Intent center = shadowOf(fromBox.activity).getNextStartedActivity();
        // The centre receives this game's id, and the path given to GameLauncher.start, as its
        // source.
        assertEquals("com.vallavan.lib.minigame.MiniGameActivity", center.getComponent().getClassName());
        assertEquals("30", center.getStringExtra("src_app_id"));
        assertEquals("center", center.getStringExtra("src_app_path"));

        intent.removeExtra("src_app_id");
        // Without a source app id there is no back entry, so the answer is status 2 with this
        // errMsg.
        TestGame noSource = TestGame.open(intent);
        String answer = noSource.call("navigateBackMiniProgram", "{}");
        assertEquals(2, status(answer));
        assertEquals("No back entry mini app", data(answer).getString("errMsg"));
    }
}
