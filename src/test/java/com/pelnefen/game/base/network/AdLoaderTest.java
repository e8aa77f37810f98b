/*
 * Tests that AdLoader's banner, video and feed calls each send a GET to ad/getads with the game
 * id, a kind code pt and a width and height of their own, and that they turn the reply into
 * AdViewBean lists. A res value of 0, an empty list, a reply that is not JSON and a list without
 * real ad items each reach onError with their own message. Each call gets its own Result holder,
 * and the test waits on it before checking the recorded request.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.AdViewBean;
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
public class AdLoaderTest {
    @Rule
    public final GameServer server = GameServer.start("server/base.json");
    private final Context context = RuntimeEnvironment.getApplication();

    /** The list handed to onSuccess, or the message handed to onError. */
    private static class Result implements AdLoader.AdCallback {
        /**
         * Holds a list or a message, whichever callback ran first; null until then.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(List<AdViewBean> beans) {
            value.set(beans);
        }

        @Override
        public void onError(String msg) {
            value.set(msg);
        }

        Object await() throws InterruptedException {
            Await.until(() -> value.get() != null);
            return value.get();
        }
    }

    /**
     * The values are compared as query parameters of a GET, so a loader that sent them in a POST
     * body would fail here.
     */
    private void assertAsked(String pt, String w, String h) throws InterruptedException {
        GameServer.Req req = server.await("ad/getads");
        assertEquals("GET", req.method);
        assertEquals("g1", req.param("gameid"));
        assertEquals(pt, req.param("pt"));
        assertEquals(w, req.param("w"));
        assertEquals(h, req.param("h"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void bannerVideoAndFeedAskForTheirKindAndSizeAndGetTheAds() throws Exception {
        Result banner = new Result();
        AdLoader.loadBannerAd(context, "g1", banner);
        List<AdViewBean> ads = (List<AdViewBean>) banner.await();
        // Banner: pt "0" with 320 by 50.
        assertAsked("0", "320", "50");
        assertEquals(2, ads.size());
        // Expected URLs start with server.url(), so they match the running server's address
        // whatever port it has.
        assertEquals(server.url() + "/img/ad1.png", ads.get(0).getApi().get(0));
        // The second ad has act 2 and carries a video URL, which shows that the nested video
        // object is parsed.
        assertEquals(2, ads.get(1).getAct());
        assertEquals(server.url() + "/video/ad2.mp4", ads.get(1).getVideo().getVideourl());

        Result video = new Result();
        AdLoader.loadVideoAd(context, "g1", video);
        assertEquals(2, ((List<AdViewBean>) video.await()).size());
        // Video: pt "5" with 640 by 360.
        assertAsked("5", "640", "360");

        Result feed = new Result();
        AdLoader.loadFeedAd(context, "g1", feed);
        assertEquals(2, ((List<AdViewBean>) feed.await()).size());
        // Feed: pt "4" with 640 by 960.
        assertAsked("4", "640", "960");
    }

    private Object banner(String reply) throws InterruptedException {
        // This override stays in place for the rest of the test, so each later call replaces it.
        server.on("ad/getads", req -> reply);
        Result result = new Result();
        AdLoader.loadBannerAd(context, "g1", result);
        return result.await();
    }

    @Test
    public void noSuitableAdEmptyListAndBadJsonHaveTheirMessages() throws Exception {
        // With res 0 the message is "无合适广告", even though the list is empty.
        assertEquals("无合适广告", banner("{\"res\":0,\"ad\":[]}"));
        // With res 1 and an empty list, the message is a different one.
        assertEquals("暂无广告, 数据异常", banner("{\"res\":1,\"ad\":[]}"));
        // A reply that is not JSON gives a third message.
        assertEquals("广告数据异常", banner("<html>busy</html>"));
        server.on("ad/getads", req -> "{\"res\":1,\"ad\":[1]}");
        Result feed = new Result();
        AdLoader.loadFeedAd(context, "g1", feed);
        assertEquals("无合适广告", feed.await()); // its ad item is not an ad
    }
}
