/*
 * Tests getImageInfo for a file on disk and for one fetched from a local MockWebServer, plus the
 * RecorderManager events, for a game launched with 23. The recorder test reads the api's private
 * recorder field by reflection and checks its settings through Robolectric's ShadowMediaRecorder.
 * It then drives pause, resume, stop and the max-duration callback, waiting for each pushed event
 * with game.await.
 */
package com.vallavan.lib.leto.api.media;

import android.media.MediaRecorder;

import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.config.GameInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaApiTest {
    TestGame game;
    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        game = TestGame.launch(23);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so the expected width and height
     * are known.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void imageInfoOfALocalAndAFetchedImage() throws Exception {
        File local = new File(game.activity.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(png(3, 2));
        }
        String result = game.call("getImageInfo", "{\"src\":\"" + local + "\"}");
        assertEquals(0, status(result));
        assertEquals(3, data(result).getInt("width"));
        assertEquals(2, data(result).getInt("height"));
        // For a local file, the answered path is the src exactly as given.
        assertEquals(local.getPath(), data(result).getString("path"));

        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(5, 4))));
        result = game.call("getImageInfo", "{\"src\":\"http://127.0.0.1:" + server.getPort() + "/a.png\"}");
        assertEquals(0, status(result));
        assertEquals(5, data(result).getInt("width"));
        assertEquals(4, data(result).getInt("height"));
        // A fetched image is stored under the temp folder of the files directory, and that path is
        // answered.
        assertTrue(data(result).getString("path").startsWith(new File(game.activity.getFilesDir(), "temp").getPath()));

        // Fails with no src.
        assertEquals(1, status(game.call("getImageInfo", "{}")));
    }

    @Test
    public void recorderRecordsWithItsSettingsAndSendsItsEvents() throws Exception {
        // The sources are answered in this fixed order, with auto first.
        assertEquals("[\"auto\",\"mic\",\"camcorder\",\"voice_communication\",\"voice_recognition\"]",
                data(game.call("getAvailableAudioSources", "{}")).getJSONArray("audioSources").toString());

        game.start("RecorderManager_start", "{\"duration\":900000,\"sampleRate\":44100,\"numberOfChannels\":1,"
                + "\"encodeBitRate\":500000,\"format\":\"aac\",\"audioSource\":\"mic\"}");
        assertNotNull(game.await("leto.onEvent(\"onRecorderManagerStart\""));
        // recorder is private, and the api object registered for RecorderManager_start holds the
        // MediaRecorder in use.
        Field field = RecorderApi.class.getDeclaredField("recorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(game.activity.getApi("RecorderManager_start"));
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(1, shadow.getAudioChannels());
        assertEquals(44100, shadow.getAudioSamplingRate());
        // The requested 500000 bit rate comes back as 64000, and the 900000 ms duration as 600000,
        // so both are limited rather than passed through.
        assertEquals(64000, shadow.getAudioEncodingBitRate());
        assertEquals(MediaRecorder.OutputFormat.AAC_ADTS, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        assertEquals(600000, shadow.getMaxDuration());
        String out = shadow.getOutputPath();
        // The output goes into the game's temp directory, and the stop event's tempFilePath must
        // resolve back to this same path.
        assertTrue(out, out.startsWith(new GameInfo("23", null, null).getTempDir(game.activity)));

        // A second start while already recording still answers status 0.
        assertEquals(0, status(game.call("RecorderManager_start", "{}")));
        game.start("RecorderManager_pause", "{}");
        assertNotNull(game.await("leto.onEvent(\"onRecorderManagerPause\""));
        game.start("RecorderManager_resume", "{}");
        assertNotNull(game.await("leto.onEvent(\"onRecorderManagerResume\""));
        game.start("RecorderManager_stop", "{}");
        game.await("leto.onEvent(\"onRecorderManagerStop\"");
        String temp = game.events("onRecorderManagerStop").get(0).getString("tempFilePath");
        assertEquals(out, new GameInfo("23", null, null).resolvePath(game.activity, temp));

        game.start("RecorderManager_start", "{\"format\":\"mp3\",\"duration\":1000}");
        assertNotNull(game.await("leto.onEvent(\"onRecorderManagerStart\""));
        // Without sampleRate the rate falls back to 8000, and mp3 maps to the default output
        // format.
        assertEquals(8000, shadow.getAudioSamplingRate());
        assertEquals(MediaRecorder.OutputFormat.DEFAULT, shadow.getOutputFormat());
        // Firing the max-duration info by hand makes the api stop, push onRecorderManagerStop and
        // return the recorder to its initial state.
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(game.lastScript(), game.lastScript().startsWith("leto.onEvent(\"onRecorderManagerStop\""));
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadow.getState());

        // Malformed params are reported through the onRecorderManagerError event.
        game.start("RecorderManager_start", "{format");
        assertNotNull(game.await("leto.onEvent(\"onRecorderManagerError\""));
    }
}
