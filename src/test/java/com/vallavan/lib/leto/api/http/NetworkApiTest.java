/*
 * Tests request, downloadFile, uploadFile and the WebSocket events of a game launched with 22
 * against a local MockWebServer. Each test enqueues canned responses before the call, then reads
 * what the server received with takeRequest. takeRequest returns requests in arrival order, so
 * each request a test makes must be taken or skipped in turn. Long transfers are begun with
 * game.start, aborted, and their reply fetched with game.answer. Pushed progress and socket events
 * are waited for with game.await and read back with game.events.
 */
package com.vallavan.lib.leto.api.http;

import com.pelnefen.game.base.util.FileUtil;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.config.GameInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {
    TestGame game;
    GameInfo info;
    MockWebServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port, and base then holds the actual one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        game = TestGame.launch(22);
        info = new GameInfo("22", null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    JSONObject ok(String event, String params) throws Exception {
        String result = game.call(event, params);
        assertEquals(result, 0, status(result));
        return data(result);
    }

    /**
     * Fills byte i with i cast to byte, so values repeat every 256 and those above 127 come out
     * negative.
     */
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) i;
        }
        return b;
    }

    @Test
    public void requestSendsHeadersAndDataAndAnswersTextOrBase64() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setHeader("X-Game", "g").setBody("{\"a\":1}"));
        // GET is used when method is absent. The custom header must reach the server and the
        // response header must come back.
        JSONObject get = ok("request", "{\"url\":\"" + base + "/q?x=1\",\"header\":{\"X-Token\":\"t\"}}");
        assertEquals(200, get.getInt("statusCode"));
        assertEquals("{\"a\":1}", get.getString("data"));
        assertFalse(get.getBoolean("base64"));
        assertEquals("g", get.getJSONObject("header").getString("X-Game"));
        RecordedRequest r = server.takeRequest();
        assertEquals("GET /q?x=1 HTTP/1.1", r.getRequestLine());
        assertEquals("t", r.getHeader("X-Token"));

        server.enqueue(new MockResponse().setResponseCode(201).setHeader("Content-Type", "image/png").setBody(new Buffer().write(new byte[]{1, 2, 3})));
        // responseType arraybuffer answers the body as base64, so bytes 1, 2, 3 come back as AQID.
        JSONObject post = ok("request", "{\"url\":\"" + base + "/p\",\"method\":\"POST\",\"data\":{\"k\":\"v\"},\"responseType\":\"arraybuffer\"}");
        assertEquals(201, post.getInt("statusCode"));
        assertEquals("AQID", post.getString("data").trim());
        assertTrue(post.getBoolean("base64"));
        r = server.takeRequest();
        assertEquals("POST", r.getMethod());
        // A JSON object sent without a content-type header goes out form-encoded as k=v.
        assertEquals("k=v", r.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("ok"));
        ok("request", "{\"url\":\"" + base + "/f\",\"method\":\"PUT\",\"header\":{\"content-type\":\"text/plain\"},\"data\":\"a=1&b\"}");
        // Even with text/plain, a string body is reparsed as key=value pairs, so the bare b gains
        // an equals sign.
        assertEquals("a=1&b=", server.takeRequest().getBody().readUtf8());
        server.enqueue(new MockResponse().setBody("ok"));
        ok("request", "{\"url\":\"" + base + "/j\",\"method\":\"POST\",\"header\":{\"content-type\":\"application/json\"},\"data\":{\"a\":{\"b\":[1]}}}");
        // With application/json the object, nested array included, is sent as JSON text.
        assertEquals("{\"a\":{\"b\":[1]}}", server.takeRequest().getBody().readUtf8());
        // The connection drops mid-body, so the call must fail instead of answering partial data.
        server.enqueue(new MockResponse().setBody("okay").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(1, status(game.call("request", "{\"url\":\"" + base + "/cut\"}")));

        assertEquals(1, status(game.call("request", "{\"method\":\"GET\"}")));
    }

    @Test
    public void downloadFileLandsAtTheAnsweredPathWithProgress() throws Exception {
        byte[] body = bytes(20000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        // The query string ?v=2 must not leak into the temp file name.
        JSONObject done = ok("downloadFile", "{\"url\":\"" + base + "/files/pic.png?v=2\"}");
        assertEquals(200, done.getInt("statusCode"));
        String path = done.getString("tempFilePath");
        // The temp name is 36 hex-and-dash characters, the length of a UUID, plus the .png
        // extension of the URL path.
        assertTrue(path, path.matches("wdtmp://[0-9a-f-]{36}\\.png"));
        assertArrayEquals(body, FileUtil.readBytes(info.resolveFile(game.activity, path)));
        List<JSONObject> progress = game.events("onDownloadProgressUpdate");
        // Only the last progress event is checked: 100 percent, with written and expected both
        // equal to the 20000-byte body.
        JSONObject last = progress.get(progress.size() - 1);
        assertEquals(100, last.getInt("progress"));
        assertEquals(20000, last.getLong("totalBytesWritten"));
        assertEquals(20000, last.getLong("totalBytesExpectedToWrite"));

        assertEquals(1, status(game.call("downloadFile", "{\"url\":\"\"}")));
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(1, status(game.call("downloadFile", "{\"url\":\"" + base + "/cut.png\"}")));
    }

    @Test
    public void downloadAbortCancelsTheRunningDownload() throws Exception {
        // Abort with no download running answers status 2 rather than 0 or 1.
        assertEquals(2, status(game.call("downloadFile_abort", "{}")));
        // At 4096 bytes per 100 ms, the 200000-byte body takes about 49 chunks, roughly five
        // seconds, so the abort lands mid-transfer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes(200000))).throttleBody(4096, 100, TimeUnit.MILLISECONDS));
        String id = game.start("downloadFile", "{\"url\":\"" + base + "/big.bin\",\"filePath\":\"wdfile://big.bin\"}");
        // Waits for the first progress event so that the download is surely running when abort is
        // called.
        game.await("leto.onEvent(\"onDownloadProgressUpdate\"");
        ok("downloadFile_abort", "{}");
        // The aborted download answers status 1 with the cancellation message.
        String answer = game.answer(id);
        assertEquals(1, status(answer));
        assertEquals("下载任务取消", data(answer).getString("errMsg"));
        // A chunked body has no Content-Length, so this checks abort when the total size is
        // unknown and the target is a temp path.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(bytes(200000)), 4096).throttleBody(4096, 100, TimeUnit.MILLISECONDS));
        id = game.start("downloadFile", "{\"url\":\"" + base + "/big.bin\"}");
        game.await("leto.onEvent(\"onDownloadProgressUpdate\"");
        ok("downloadFile_abort", "{}");
        assertEquals(1, status(game.answer(id)));
    }

    @Test
    public void uploadFileSendsMultipartWithProgressAndAbortCancels() throws Exception {
        File file = info.resolveFile(game.activity, "wdtmp://up.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("payload".getBytes());
        }
        // Abort with no upload running answers status 2.
        assertEquals(2, status(game.call("UploadTask_abort", "{}")));
        server.enqueue(new MockResponse().setResponseCode(408)); // OkHttp then sends the body again
        server.enqueue(new MockResponse().setBody("{\"saved\":true}"));
        String params = "{\"url\":\"" + base + "/up\",\"filePath\":\"wdtmp://up.txt\",\"name\":\"file\","
                + "\"formData\":{\"user\":\"u1\"},\"header\":{\"X-Up\":\"1\"}}";
        JSONObject up = ok("uploadFile", params);
        assertTrue(up.getJSONObject("data").getBoolean("saved"));
        assertEquals(200, up.getInt("statusCode"));
        // The first request got the 408. The second is the resent one, and its headers and body
        // are checked.
        server.takeRequest();
        RecordedRequest r = server.takeRequest();
        assertEquals("1", r.getHeader("X-Up"));
        assertTrue(r.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = r.getBody().readUtf8();
        // The body must hold the formData field, the file part under the given name with the
        // file's own name, and the file content.
        assertTrue(body, body.contains("name=\"user\"") && body.contains("u1"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"up.txt\""));
        assertTrue(body, body.contains("payload"));
        List<JSONObject> progress = game.events("onUploadProgressUpdate");
        JSONObject last = progress.get(progress.size() - 1);
        assertEquals(100, last.getInt("progress"));
        // Progress counts the whole multipart body, so its last total equals the body size the
        // server received.
        assertEquals(r.getBodySize(), last.getLong("totalBytesWritten"));
        server.enqueue(new MockResponse().setBody("saved"));
        // A body that is not JSON comes back as a string, while the JSON body above came back as
        // an object.
        assertEquals("saved", ok("uploadFile", params).getString("data"));
        server.enqueue(new MockResponse().setBody("saved").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(1, status(game.call("uploadFile", params)));

        // NO_RESPONSE keeps the server silent, so the upload waits until it is aborted.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        String id = game.start("uploadFile", params);
        game.await("leto.onEvent(\"onUploadProgressUpdate\"");
        ok("UploadTask_abort", "{}");
        assertEquals(1, status(game.answer(id)));
        // The upload fails without name.
        assertEquals(1, status(game.call("uploadFile", "{\"url\":\"" + base + "/up\",\"filePath\":\"wdtmp://up.txt\"}")));
    }

    @Test
    public void socketOpensExchangesMessagesClosesAndReportsErrors() throws Exception {
        // On open it sends two binary bytes, it echoes each text message with an echo prefix, and
        // it answers a close with the same code and reason.
        WebSocketListener echo = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(ByteString.of((byte) 1, (byte) 2));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                webSocket.send("echo " + text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        };
        server.enqueue(new MockResponse().withWebSocketUpgrade(echo));
        String url = "ws://127.0.0.1:" + server.getPort() + "/chat";
        ok("connectSocket", "{\"url\":\"" + url + "\"}");
        // The first message is the binary one sent on open, reported as base64 AQI= with the flag
        // set.
        game.await("leto.onEvent(\"onAppSocketMessage\"");
        assertEquals(url, game.events("onAppSocketOpen").get(0).getString("url"));
        JSONObject binary = game.events("onAppSocketMessage").get(0);
        assertEquals("AQI=", binary.getString("data"));
        assertTrue(binary.getBoolean("base64"));
        // With no protocols given, the connect request still carries protocol1 as
        // Sec-WebSocket-Protocol.
        assertEquals("protocol1", server.takeRequest().getHeader("Sec-WebSocket-Protocol"));

        ok("SocketTask_send", "{\"url\":\"" + url + "\",\"data\":\"hi\"}");
        game.await("leto.onEvent(\"onAppSocketMessage\"");
        JSONObject text = game.events("onAppSocketMessage").get(1);
        assertEquals("echo hi", text.getString("data"));
        assertFalse(text.getBoolean("base64"));

        ok("SocketTask_close", "{\"url\":\"" + url + "\"}");
        // The listener echoes the close, so the close event is clean with code 1000.
        game.await("leto.onEvent(\"onAppSocketClose\"");
        JSONObject closed = game.events("onAppSocketClose").get(0);
        assertEquals(1000, closed.getInt("code"));
        assertEquals("CLOSE_NORMAL", closed.getString("reason"));
        assertTrue(closed.getBoolean("wasClean"));

        // The 404 after a one-second delay fails the upgrade. A send during that delay raises the
        // not-ready error, and the failed connection still pushes a close event for its url.
        server.enqueue(new MockResponse().setResponseCode(404).setHeadersDelay(1, TimeUnit.SECONDS));
        String refused = "ws://127.0.0.1:" + server.getPort() + "/none";
        ok("connectSocket", "{\"url\":\"" + refused + "\"}");
        ok("SocketTask_send", "{\"url\":\"" + refused + "\",\"data\":\"early\"}");
        game.await("leto.onEvent(\"onAppSocketError\"");
        assertEquals("WebSocket is not ready", game.events("onAppSocketError").get(0).getString("data"));
        game.await("leto.onEvent(\"onAppSocketClose\"");
        assertEquals(refused, game.events("onAppSocketClose").get(1).getString("url"));
        // connectSocket without url fails.
        assertEquals(1, status(game.call("connectSocket", "{}")));

        // The one-second delay lets the close arrive before the socket opens, and a close event is
        // still pushed.
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS).withWebSocketUpgrade(echo));
        ok("connectSocket", "{\"url\":\"" + url + "\",\"protocols\":[\"p1\",\"p2\"],\"header\":{\"X-Room\":\"7\"}}");
        ok("SocketTask_close", "{\"url\":\"" + url + "\"}");
        game.await("leto.onEvent(\"onAppSocketClose\"");
        assertEquals(url, game.events("onAppSocketClose").get(2).getString("url"));
        // Skips the /none request left from the refused attempt, then checks that the protocols
        // are joined with a comma and that the custom header is forwarded.
        server.takeRequest();
        RecordedRequest r = server.takeRequest();
        assertEquals("p1, p2", r.getHeader("Sec-WebSocket-Protocol"));
        assertEquals("7", r.getHeader("X-Room"));
    }
}
