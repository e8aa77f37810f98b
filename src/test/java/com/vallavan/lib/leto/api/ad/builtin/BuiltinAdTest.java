/*
 * Tests the built-in banner and splash ads directly in a plain activity. Their views go into a
 * FrameLayout container, and a Heard listener records their callbacks. Each ad fetches its data
 * from the server, shows its image in view 99980, and sends impression and click trackers.
 * Closing, skipping or a finished countdown removes the view and reports dismissed. A banner is
 * started with show() or load(), while a splash starts in its constructor.
 */
package com.vallavan.lib.leto.api.ad.builtin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallavan.lib.leto.api.ad.AdServer;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuiltinAdTest {
    @Rule
    public final GameServer server = AdServer.start();
    Activity activity;
    FrameLayout container;
    final AdServer.Heard heard = new AdServer.Heard();

    @Before
    public void setUp() throws Exception {
        // Uses a bare activity, because the ads need only a context and a container, not a game.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Waits for the ad view in the container and its image, then clicks the close or skip view. */
    void showsTheImageThenCloses(int closeId) throws Exception {
        Await.until(() -> container.getChildCount() == 1
                && ((ImageView) container.findViewById(99980)).getDrawable() != null);
        // The banner's impression tracker is track/banner-imp, while the splash's reply carries
        // the feed trackers, so it sends track/feed-imp.
        server.await("track/" + (closeId == 99981 ? "banner" : "feed") + "-imp");
        container.findViewById(closeId).performClick();
        // Closing removes the ad view from the container before the click returns.
        assertEquals(0, container.getChildCount());
        assertEquals("dismissed", heard.events.get(heard.events.size() - 1));
    }

    @Test
    public void bannerLoadsShowsItsImageAndCloses() throws Exception {
        BannerAd banner = new BannerAd(activity, container, "88", "pos", 1, heard);
        banner.show();
        showsTheImageThenCloses(99981);
        // Banner ads are requested with pt 0, and splash ads with pt 4.
        assertEquals("0", server.await("ad/getads").param("pt"));
        assertTrue(heard.events.contains("loaded"));
    }

    @Test
    public void splashLoadsOnCreationShowsItsImageAndSkips() throws Exception {
        new SplashAd(activity, container, "88", "pos", 1, heard);
        // No show() call is needed, because the splash began loading in its constructor.
        showsTheImageThenCloses(99984);
        assertEquals("4", server.await("ad/getads").param("pt"));
    }

    @Test
    public void showingASkippedSplashAgainShowsNothing() throws Exception {
        SplashAd splash = new SplashAd(activity, container, "88", "pos", 1, heard);
        showsTheImageThenCloses(99984);
        // The splash was already skipped, so showing it again must add no view.
        splash.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashCountdownEndDismissesItAsTheSkipViewDoes() throws Exception {
        new SplashAd(activity, container, "88", "pos", 1, heard);
        Await.until(() -> container.getChildCount() == 1 && ((ImageView) container.findViewById(99980)).getDrawable() != null);
        // Five seconds of main-looper time run the splash countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, container.getChildCount());
        assertEquals("dismissed", heard.events.get(heard.events.size() - 1));
    }

    /** Taps the ad image and returns the page opened for the click. */
    Intent tap(String expected) throws Exception {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(expected));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for the landing intent, so the click can resolve it and start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
        Await.until(() -> container.getChildCount() == 1
                && ((ImageView) container.findViewById(99980)).getDrawable() != null);
        View image = container.findViewById(99980);
        // A down and then an up 5 ms later and 2 px away count as a tap, so the ad reports a
        // click.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 64, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 66, 12, 0));
        assertEquals("click", heard.events.get(heard.events.size() - 1));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannerClickOpensTheLandingPageAndSendsTheClickTrackers() throws Exception {
        new BannerAd(activity, container, "88", "pos", 1, heard).show();
        assertEquals(server.url() + "/land/banner", tap(server.url() + "/land/banner").getDataString());
        // The lat macro in the click tracker is replaced with 0.
        assertEquals("0", server.await("track/banner-click").param("lat"));
        server.await("track/banner-mgc-click");
    }

    @Test
    public void splashClickOpensItsDeeplink() throws Exception {
        new SplashAd(activity, container, "88", "pos", 1, heard);
        // The splash data carries a deeplink, which is opened as a VIEW intent with that URI.
        assertEquals("adgame://open/feed", tap("adgame://open/feed").getDataString());
        server.await("track/feed-click");
    }

    @Test
    public void noSuitableAdReachesTheListener() throws Exception {
        server.on("ad/getads", req -> "{\"res\":0}");
        new BannerAd(activity, container, "88", "pos", 1, heard).load();
        Await.until(() -> !heard.events.isEmpty());
        // A reply of res 0 reaches the listener as a single failure carrying the no-ad message,
        // with no loaded event.
        assertEquals("[failed 无合适广告]", heard.events.toString());
    }
}
