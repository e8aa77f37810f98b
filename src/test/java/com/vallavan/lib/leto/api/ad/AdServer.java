package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.PathUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.stub.GameServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the ads: the game-server stand-in with the ad data (server/ads.json; ad/getads
 * answers the ads of the asked kind, "ad/getads#pt"), a game with the rewarded video module, and
 * the events the page received.
 */
public final class AdServer {
    static JsonObject data;

    /** Starts the stand-in with the ad data, and clears the ad singletons of an earlier test. */
    public static GameServer start() throws Exception {
        AdManager.instance = null;
        Field view = VideoAdView.class.getDeclaredField("instance2");
        view.setAccessible(true);
        view.set(null, null);
        PageScripts.scripts.clear();
        GameServer server = GameServer.start("server/ads.json");
        InputStream in = AdServer.class.getClassLoader().getResourceAsStream("server/ads.json");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        data = JsonParser.parseString(text.replace("${server}", server.url())).getAsJsonObject();
        server.on("ad/getads", req -> ads(data.has("ad/getads#" + req.param("pt")) ? "ad/getads#" + req.param("pt") : "ad/getads"));
        return server;
    }

    /** The ad/getads reply stored under key in the data file. */
    public static String ads(String key) {
        return data.getAsJsonObject(key).get("raw").toString();
    }

    /** Opens a portrait game, as GameLauncher does, with its API modules. */
    public static TestGame launchGame() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File zip = TestGame.zip(new File(context.getCacheDir(), "88.zip"), "<html><body>game</body></html>");
        ZipUtil.unzip(zip.getPath(), PathUtil.getGameDir(context, "88").getPath());
        GameModel game = new GameModel();
        game.setId(88);
        game.setDeviceOrientation("portrait");
        GameLauncher.start(context, "host", null, "88", zip.getPath(), false, game);
        return TestGame.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The script by which the page pushes this event to the game. */
    public static String event(String name, String json) {
        return String.format("leto.onEvent(%s, %s)", JSONObject.quote(name), JSONObject.quote(json));
    }

    /** Records every script a page evaluates (use with @Config(shadows = PageScripts.class)). */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        public static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
