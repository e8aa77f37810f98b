/*
 * Drives a game jump end to end against a local HTTP server that serves a temporary folder. Each
 * test asks Leto to open a game whose package URL points at a file in that folder. It then waits
 * for the outcome the download listener hears and checks which activity was started. A good zip
 * must end in LetoActivity loading the unpacked index.html. A corrupt or absent package must reach
 * the listener as an error and start nothing.
 */
package com.vallavan.lib.leto;

import android.content.Intent;
import android.net.Uri;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.PathUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LetoTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    @Rule
    public final GameServer server = GameServer.start(null);

    /** Records the outcome a jump's listener hears. */
    static class Outcome implements IDownloadListener {
        /**
         * Stays null until the listener hears a result; jump() polls it, and only the last of
         * onComplete and onError is kept.
         */
        String outcome;

        @Override
        public void onProgressUpdate(int percent, long currentLength) {
        }

        @Override
        public void onComplete(String filepath) {
            outcome = "complete " + filepath;
        }

        @Override
        public void onError(JumpError error, String extend) {
            // Keeps the enum's name, e.g. "error UNZIP_ERROR", which the failure test compares
            // against.
            outcome = "error " + error;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server serves files from the temp folder, so "/game.zip" and "/bad.zip" resolve to
        // the two files created next, while any other path, such as "/missing.zip", has no file
        // behind it.
        server.serveDir(dir.getRoot());
        TestGame.zip(dir.newFile("game.zip"), "<html><body>game</body></html>");
        try (FileWriter w = new FileWriter(dir.newFile("bad.zip"))) {
            w.write("not a zip");
        }
    }

    Outcome jump(int id, String packagePath) throws Exception {
        GameModel game = new GameModel();
        game.setId(id);
        game.setPackageurl(server.url() + packagePath);
        Outcome outcome = new Outcome();
        Leto.getInstance().jumpGameWithGameInfo(RuntimeEnvironment.getApplication(), "host", String.valueOf(id), game, outcome);
        // Polls for up to 5 s and drains the main looper every 10 ms, so work posted back from the
        // download thread runs; on timeout the outcome stays null and the caller's assertion
        // fails.
        for (long end = System.currentTimeMillis() + 5000; outcome.outcome == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            TestGame.idle();
        }
        return outcome;
    }

    @Test
    public void jumpDownloadsUnzipsAndOpensTheGamesStartPage() throws Exception {
        File gameDir = PathUtil.getGameDir(RuntimeEnvironment.getApplication(), "12");
        // The complete path the listener receives must be the game directory PathUtil gives for id
        // 12.
        assertEquals("complete " + gameDir, jump(12, "/game.zip").outcome);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), started.getComponent().getClassName());
        TestGame game = TestGame.open(started);
        assertEquals(Uri.fromFile(new File(gameDir, "index.html")).toString(), shadowOf(game.webView).getLastLoadedUrl());
    }

    @Test
    public void badOrMissingPackageReachesTheListenerAsAFailure() throws Exception {
        assertEquals("error UNZIP_ERROR", jump(13, "/bad.zip").outcome);
        assertEquals("error DOWNLOAD_ERROR", jump(14, "/missing.zip").outcome);
        // Neither failure may have started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
