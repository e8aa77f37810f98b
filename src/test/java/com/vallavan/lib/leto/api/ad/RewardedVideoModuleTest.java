/*
 * Exercises the rewarded video ad from the game's bridge calls through to the tracking requests
 * the server receives. launch() opens game 88 and creates an ad. builtIn() empties the ad config
 * list, so the module loads and shows its own video dialog, and the helpers drive that dialog's
 * VideoView as a media player would. Tests check the events pushed to the page, the dialog's state
 * and the endpoints the server was asked for; the server's ad data decides which ad, and so which
 * trackers, each load gets. Every helper reads game and module, so launch() or builtIn() must run
 * first.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pelnefen.game.base.ad.AdManager;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.page.Page;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Collectors;

import static com.vallavan.lib.leto.TestGame.status;
import static com.vallavan.lib.leto.api.ad.AdServer.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoModuleTest {
    @Rule
    public final GameServer server = AdServer.start();
    TestGame game;
    RewardedVideoModule module;

    void launch() throws Exception {
        game = TestGame.launch(88);
        // Reaches the module through the name of one of its events; the cast requires the activity
        // to map that event to a RewardedVideoModule.
        module = (RewardedVideoModule) game.activity.getApi("showAppRewardedVideoAd");
        call("createRewardedVideoAd", "{\"adUnitId\":\"u1\"}");
    }

    /** Calls the bridge as the game does, without waiting for an answer. */
    void call(String event, String params) {
        ((Page) shadowOf(game.webView).getJavascriptInterface(Page.JS_INTERFACE)).invoke(event, params, "x");
        // Runs the work the call posted; any answer is ignored.
        TestGame.idle();
    }

    void builtIn() throws Exception {
        server.on("ads/getinfo", req -> GameServer.ok(new ArrayList<>()));
        launch();
        assertEquals(0, status(game.call("loadAppRewardedVideoAd", "{}")));
        // Load answers before the ad arrives over HTTP, so the test waits until the module holds
        // it.
        Await.until(() -> module.currentAd != null);
        call("showAppRewardedVideoAd", "{}");
        // Once the ad is loaded, show brings the dialog up before any looper run.
        assertTrue(module.dialog.isShowing());
    }

    /** Starts the dialog's video as the player would. */
    MediaPlayer play(String url, int ms) throws Exception {
        // 99986 is the dialog's VideoView, which must have been given the expected ad video.
        VideoView video = module.dialog.findViewById(99986);
        assertEquals(url, shadowOf(video).getVideoPath());
        // Registers a duration for this URL with the shadow player, so prepare() succeeds and the
        // player reports ms as its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // Only the prepared callback tells the module playback is ready, and it must push the load
        // event.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(game.scripts.contains(event("onAppRewardedVideoAdLoad", "{}")));
        return player;
    }

    /** Plays the dialog's video to its end as the player would, then taps close. */
    VideoView playToEndAndClose(String url, int ms) throws Exception {
        VideoView video = module.dialog.findViewById(99986);
        // Completion marks the video as ended, so the close event below carries isEnded true.
        shadowOf(play(url, ms)).invokeCompletionListener();
        // Held before closing, so the dialog can still be checked once it is dismissed.
        Dialog dialog = module.dialog;
        dialog.findViewById(99981).performClick();
        TestGame.idle();
        assertTrue(!dialog.isShowing());
        assertTrue(game.scripts.contains(event("onAppRewardedVideoAdClose", "{\"isEnded\":true}")));
        return video;
    }

    @Test
    public void builtInVideoPlaysTracksAndCloses() throws Exception {
        builtIn();
        // 5 is the pt that the rewarded video asks ad/getads for.
        assertEquals("5", server.await("ad/getads").param("pt"));
        playToEndAndClose(server.url() + "/video/ad.mp4", 15000);
        // d is reported in seconds: 15000 ms gives 15.
        assertEquals("15", server.await("track/play").param("d"));
        server.await("track/video-imp");
        server.await("track/video-mgc-imp");
        assertEquals("1", server.await("track/start").param("t"));
        // l=1 because the video was played to its end.
        assertEquals("1", server.await("track/complete").param("l"));
    }

    @Test
    public void tappingTheEndedVideoReplaysItsWholeCountdown() throws Exception {
        builtIn();
        shadowOf(play(server.url() + "/video/ad.mp4", 15000)).invokeCompletionListener();
        View close = module.dialog.findViewById(99981);
        module.dialog.findViewById(99986).performClick();
        TestGame.idle();
        // Replaying hides the close view again for the whole countdown.
        assertEquals(View.GONE, close.getVisibility());
        // 16 s is longer than the 15 s video, so the countdown has finished and the close view
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void aPlaybackErrorIsHandledAndEndsTheAdAsAnError() throws Exception {
        builtIn();
        MediaPlayer player = play(server.url() + "/video/ad.mp4", 15000);
        Dialog dialog = module.dialog;
        // The listener returns true, marking the error as handled, and must dismiss the dialog.
        assertTrue(shadowOf((VideoView) dialog.findViewById(99986)).getOnErrorListener().onError(player, 1, -1004));
        TestGame.idle();
        assertTrue(!dialog.isShowing());
        assertEquals("1003", game.events("onAppRewardedVideoAdError").get(0).getString("errCode"));
    }

    @Test
    public void onlyTheAdvertisedAppsInstallSendsTheInstallTrackers() throws Exception {
        builtIn();
        game.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        TestGame.idle();
        // Installing a different package leaves the install trackers unsent.
        assertTrue(!VideoAdView.getInstance(game.activity).iurlSent);
        game.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adapp")));
        TestGame.idle();
        // Only the advertised package name sends track/installed.
        server.await("track/installed");
    }

    @Test
    public void aFailedPlatformLoadLetsTheNextLoadStart() throws Exception {
        // The config names one platform entry with an empty ads list; the test expects each load
        // through it to fail.
        server.on("ads/getinfo", req -> "{\"code\":200,\"data\":[{\"name\":\"xiaomi\",\"open\":1,\"SDKKEY\":\"mi-app\",\"ads\":[]}]}");
        launch();
        Await.until(() -> AdManager.getInstance().currentConfig != null);
        call("loadAppRewardedVideoAd", "{}");
        call("loadAppRewardedVideoAd", "{}");
        // Two error events show the first failure did not leave a pending load that blocks the
        // second.
        assertEquals(2, game.events("onAppRewardedVideoAdError").size());
    }

    @Test
    public void showWithoutLoadAnswersFromTheHttpThreadOnTheMainLooper() throws Exception {
        server.on("ads/getinfo", req -> GameServer.ok(new ArrayList<>()));
        launch();
        // AdLoadCallback answers on an OkHttp thread; TestGame's WebView throws off the main thread
        assertEquals(0, status(game.call("showAppRewardedVideoAd", "{}")));
    }

    /** Loads and shows the game's next ad, the one ad/getads answers with key. */
    void next(String key) throws Exception {
        // Replaces the ad/getads route, so every later load receives the ad stored under key.
        server.on("ad/getads", req -> AdServer.ads(key));
        // Keeps the previous ad's identity; the wait ends when a different object replaces it.
        Object shown = module.currentAd;
        call("createRewardedVideoAd", "{}");
        call("loadAppRewardedVideoAd", "{}");
        Await.until(() -> module.currentAd != shown);
        call("showAppRewardedVideoAd", "{}");
    }

    @Test
    public void eachVideoAdSendsOnlyItsOwnTrackers() throws Exception {
        builtIn();
        playToEndAndClose(server.url() + "/video/ad.mp4", 15000);
        next("ad/getads#vast");
        playToEndAndClose(server.url() + "/video/vast.mp4", 20000);
        server.await("track/vast-complete");
        next("ad/getads#5");
        // Clicking 99993 on the third ad sends that ad's click tracker.
        module.dialog.findViewById(99993).performClick();
        server.await("track/video-click");
        // The plain ad's play monitor twice (it showed twice), its start and complete once, no VAST click.
        assertEquals("[track/complete, track/play, track/play, track/start]", server.requests().stream()
                .map(r -> r.endpoint).filter(e -> e.matches("track/(play|start|mid|complete|vast-click)"))
                .sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void vastVideoPlaysItsMediaFileAndTracksItsEvents() throws Exception {
        // Set before builtIn(), so the very first load already receives the VAST ad.
        server.on("ad/getads", req -> AdServer.ads("ad/getads#vast"));
        builtIn();
        playToEndAndClose(server.url() + "/video/vast.mp4", 20000);
        server.await("track/vast-start");
        // The VAST ad's completion tracker also reports l=1 for a full play.
        assertEquals("1", server.await("track/vast-complete").param("l"));
    }

    @Test
    public void detailsOfAnAppAdDownloadsTheAppAndInstallsItWhenDone() throws Exception {
        builtIn();
        module.dialog.findViewById(99993).performClick();
        server.await("track/video-click");
        server.await("track/download-start");
        // Id of the request the module queued with DownloadManager, used both to find the request
        // and to announce its completion.
        long id = VideoAdView.getInstance(game.activity).appDownloadId;
        DownloadManager manager = (DownloadManager) game.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(server.url() + "/apk/adapp.apk", request.getUri().toString());
        // The shadow download manager writes no file, so the test creates one at the request's
        // destination.
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk!".getBytes("UTF-8"));
        // Marks the request successful before the broadcast, so the completion handler sees a
        // finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        game.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestGame.idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        // The install intent must point at the downloaded file and carry the package-archive type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        server.await("track/download-done");
    }

    @Test
    public void noSuitableAdIsAnErrorEvent() throws Exception {
        server.on("ads/getinfo", req -> GameServer.ok(new ArrayList<>()));
        // A reply of res 0 holds no ad, and the page must get the error event.
        server.on("ad/getads", req -> "{\"res\":0}");
        launch();
        call("loadAppRewardedVideoAd", "{}");
        Await.until(() -> game.scripts.contains(event("onAppRewardedVideoAdError", "{\"errMsg\":\"无合适广告\"}")));
    }

    @Test
    public void platformVideoLoadsShowsAndCloses() throws Exception {
        // ads/getinfo is not overridden here, so it is answered from the loaded data, which leads
        // to the platform path.
        launch();
        Await.until(() -> AdManager.getInstance().currentConfig != null);
        call("loadAppRewardedVideoAd", "{}");
        Await.until(() -> game.scripts.contains(event("onAppRewardedVideoAdLoad", "{}")));
        assertEquals(0, status(game.call("showAppRewardedVideoAd", "{}")));
        // The platform ad is drawn inside the activity's ad container; clicking its second child
        // closes it.
        FrameLayout ad = (FrameLayout) ((FrameLayout) game.activity.getAdContainer()).getChildAt(0);
        ad.getChildAt(1).performClick();
        TestGame.idle();
        assertTrue(game.scripts.contains(event("onAppRewardedVideoAdClose", "{\"isEnded\":true}")));
    }
}
