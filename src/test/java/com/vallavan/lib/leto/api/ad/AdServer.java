package com.vallavan.lib.leto.api.ad;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.IAdListener;
import com.vallavan.stub.GameServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Test helpers of the ads: the game-server stand-in with the ad data (server/ads.json; ad/getads
 * answers the ads of the asked kind, "ad/getads#pt"), the script of an event the page pushes, and
 * a listener that keeps what an ad reported.
 */
public final class AdServer {
    static JsonObject data;

    /** Starts the stand-in with the ad data, and clears the ad singletons of an earlier test. */
    public static GameServer start() throws Exception {
        AdManager.instance = null;
        Field view = VideoAdView.class.getDeclaredField("instance2");
        view.setAccessible(true);
        view.set(null, null);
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

    /** The script by which the page pushes this event to the game. */
    public static String event(String name, String json) {
        return String.format("leto.onEvent(%s, %s)", JSONObject.quote(name), JSONObject.quote(json));
    }

    /** What an ad reported to its listener, in order. */
    public static class Heard implements IAdListener {
        public final List<String> events = new ArrayList<>();

        public void onAdLoaded(int ecpm) { events.add("loaded"); }

        public void onClick() { events.add("click"); }

        public void onDismissed() { events.add("dismissed"); }

        public void onFailed(String msg) { events.add("failed " + msg); }
    }
}
