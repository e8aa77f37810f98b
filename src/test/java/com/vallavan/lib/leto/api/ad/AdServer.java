/*
 * Shared setup for the ad tests. start() opens a GameServer loaded from server/ads.json and routes
 * ad/getads by the ad kind in its pt parameter. ads() reads a stored reply, event() builds the
 * page script for a pushed event, and Heard records an ad listener's callbacks in order. The
 * static server field links start() with ads(), so ads() works only after start().
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.IAdListener;
import com.vallavan.stub.GameServer;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers of the ads: the game-server stand-in with the ad data (server/ads.json; ad/getads
 * answers the ads of the asked kind, "ad/getads#pt"), the script of an event the page pushes, and
 * a listener that keeps what an ad reported.
 */
public final class AdServer {
    static GameServer server;

    /** Starts the stand-in with the ad data, and clears the ad singletons of an earlier test. */
    public static GameServer start() {
        // Both singletons outlive a test in the same process; without this reset a test would
        // reuse an ad manager and a video view built against an earlier server.
        AdManager.instance = null;
        ReflectionHelpers.setStaticField(VideoAdView.class, "instance", null);
        server = GameServer.start("server/ads.json");
        // Example: pt=5 answers with the stored "ad/getads#5" entry when the data has one, and
        // with the plain "ad/getads" entry otherwise.
        server.on("ad/getads", req -> ads(server.entry("ad/getads#" + req.param("pt")) != null ? "ad/getads#" + req.param("pt") : "ad/getads"));
        return server;
    }

    /** The ad/getads reply stored under key in the data file. */
    public static String ads(String key) {
        return server.entry(key).get("raw").toString();
    }

    /** The script by which the page pushes this event to the game. */
    public static String event(String name, String json) {
        // Quotes both arguments, so json travels as a string: event("x", "{}") gives
        // leto.onEvent("x", "{}").
        return String.format("leto.onEvent(%s, %s)", JSONObject.quote(name), JSONObject.quote(json));
    }

    /** What an ad reported to its listener, in order. */
    public static class Heard implements IAdListener {
        public final List<String> events = new ArrayList<>();

        /**
         * Drops the ecpm value, since the tests only compare the order of callbacks.
         */
        public void onAdLoaded(int ecpm) { events.add("loaded"); }

        public void onClick() { events.add("click"); }

        public void onDismissed() { events.add("dismissed"); }

        public void onFailed(String msg) { events.add("failed " + msg); }
    }
}
