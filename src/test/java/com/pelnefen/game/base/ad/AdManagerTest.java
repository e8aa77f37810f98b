/*
 * Robolectric tests of AdManager against a stub ad server rule. The first waits until a platform
 * is current, builds each kind of ad, and follows a banner through load, show and close. The
 * second swaps the server reply for a config with no ads and expects the load to fail.
 */
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD;
import com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD;
import com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD;
import com.vallavan.lib.leto.api.ad.AdServer;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit creates a new rule instance for each test, so the reply override in the second test
     * stays in that test.
     */
    @Rule
    public final GameServer server = AdServer.start();

    @Test
    public void loadsTheConfigPicksThePresentPlatformAndBuildsItsAds() throws Exception {
        final AdManager manager = new AdManager(Robolectric.buildActivity(Activity.class).get().getApplicationContext());
        // Waits until the manager has picked a config before asserting on it.
        Await.until(() -> manager.currentConfig != null);
        assertEquals("xiaomi", manager.currentConfig.getPlatform());
        assertEquals("mi-app", manager.currentConfig.getApp_id());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        final AdServer.Heard heard = new AdServer.Heard();
        BaseAd banner = manager.createBannerAd(activity, container, 1, heard);
        assertTrue(banner instanceof XiaoMiBannerAD);
        assertTrue(manager.createSplashAd(activity, container, 1, heard) instanceof XiaoMiSplashAD);
        assertTrue(manager.createVideoAd(activity, container, 1, null) instanceof XiaoMiVideoAD);
        // show comes only after the listener has heard loaded.
        banner.load();
        Await.until(() -> heard.events.contains("loaded"));
        banner.show();
        assertEquals(1, container.getChildCount());
        ((FrameLayout) container.getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second child of the banner's FrameLayout is expected to remove the banner,
        // leaving the container empty.
        assertEquals(0, container.getChildCount());
        // Exactly these two events, in this order.
        assertEquals("[loaded, dismissed]", heard.events.toString());
    }

    @Test
    public void aPlatformAdWithoutPositionFailsToItsListener() throws Exception {
        // The override's config is open with a key but lists no ads, so no ad type has a position
        // id.
        server.on("ads/getinfo", req -> GameServer.ok(AdConfigHandlerTest.configs("[{\"name\":\"xiaomi\",\"open\":1,\"SDKKEY\":\"k\"}]")));
        final AdManager manager = new AdManager(Robolectric.buildActivity(Activity.class).get().getApplicationContext());
        Await.until(() -> manager.currentConfig != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdServer.Heard heard = new AdServer.Heard();
        manager.createSplashAd(activity, new FrameLayout(activity), 1, heard).load();
        Await.until(() -> !heard.events.isEmpty());
        // The missing id reaches the listener as one failure event rather than as an exception
        // from load.
        assertEquals("[failed no ad position id]", heard.events.toString());
    }
}
