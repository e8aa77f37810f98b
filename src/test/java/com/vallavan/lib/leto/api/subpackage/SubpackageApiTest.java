/*
 * Tests loadSubpackage, checkVersion and applyVersionUpdate for game 24. setUp makes the
 * GameServer serve files from a directory in the cache and points SubpackageLoader.baseUrl at the
 * server's sdkgame/wxgame/ path. A zip written under served/sdkgame/wxgame/24/ is therefore what
 * the loader downloads. The subpackage test builds that zip in memory, then checks several
 * results: the unpacked files, the scripts answered, the single saved download, the request path
 * and the progress events.
 */
package com.vallavan.lib.leto.api.subpackage;

import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.PathUtil;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.stub.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubpackageApiTest {
    TestGame game;
    @Rule
    public final GameServer server = GameServer.start(null);
    File served;

    @Before
    public void setUp() throws Exception {
        game = TestGame.launch(24);
        served = new File(game.activity.getCacheDir(), "served");
        server.serveDir(served);
        // baseUrl is a static field, so every test sets it again to the current server's address.
        SubpackageLoader.baseUrl = server.url() + "/sdkgame/wxgame/";
    }

    @Test
    public void loadSubpackageUnzipsIntoTheGameAndAnswersItsScripts() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // There are two .js entries and one .json entry. All three are unpacked, but only the
            // .js ones are expected in the scripts list.
            for (String name : new String[]{"pkg/game.js", "pkg/sub/b.js", "pkg/data.json"}) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is "// " plus its own name, so the unpacked data.json can
                // be matched exactly.
                out.write(("// " + name).getBytes());
            }
        }
        File file = new File(served, "sdkgame/wxgame/24/pkg.zip");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            zip.writeTo(out);
        }
        String result = game.call("loadSubpackage", "{\"name\":\"pkg\"}");
        assertEquals(0, status(result));
        File gameDir = PathUtil.getGameDir(game.activity, "24");
        // appSourceDir must be the game directory from PathUtil, the same one the files are
        // unpacked into.
        assertEquals(gameDir.getPath(), data(result).getString("appSourceDir"));
        JSONArray scripts = data(result).getJSONArray("scripts");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < scripts.length(); i++) {
            names.add(scripts.getString(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("pkg/game.js", "pkg/sub/b.js")), names);
        assertEquals("// pkg/data.json", FileUtil.readText(new File(gameDir, "pkg/data.json")));
        // baseUrl already ends in a slash and another slash precedes the game id, so the path is
        // checked exactly as it was sent, double slash included.
        assertEquals("sdkgame/wxgame//24/pkg.zip", server.requests().get(0).path);
        String[] saved = new File(new GameInfo("24", null, null).getDownloadDir(game.activity)).list();
        // Exactly one zip is kept in the download directory, named by the game id, a dash and
        // digits, as in 24-1234.zip.
        assertTrue(Arrays.toString(saved), saved.length == 1 && saved[0].matches("24-\\d+\\.zip"));

        List<JSONObject> progress = game.events("onLoadSubpackageProgressUpdate");
        // Only the last progress event is checked: it names the subpackage, reports 100, and its
        // totalBytesWritten equals the zip's byte size.
        JSONObject last = progress.get(progress.size() - 1);
        assertEquals("pkg", last.getString("name"));
        assertEquals(100, last.getInt("progress"));
        assertEquals(zip.size(), last.getLong("totalBytesWritten"));

        // A name with no zip on the server and a missing name both fail with status 1.
        assertEquals(1, status(game.call("loadSubpackage", "{\"name\":\"gone\"}")));
        assertEquals(1, status(game.call("loadSubpackage", "{}")));
    }

    @Test
    public void checkVersionReportsNoUpdateAndApplyHasNoPackage() throws Exception {
        // start leaves the call pending, and the result arrives as an onAppCheckForUpdate event.
        String id = game.start("checkVersion", "{}");
        assertNotNull(game.await("leto.onEvent(\"onAppCheckForUpdate\""));
        assertEquals(false, game.events("onAppCheckForUpdate").get(0).getBoolean("hasUpdate"));
        // No script evaluated so far contains the call's id, so the check was not also answered
        // through a callback.
        for (String script : game.scripts) {
            assertTrue(script, !script.contains(id));
        }
        // With no update found there is nothing to apply, so applying fails with status 1.
        assertEquals(1, status(game.call("applyVersionUpdate", "{}")));
    }
}
