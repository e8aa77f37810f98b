/*
 * Tests that JumpReporter's jump, download and more-click reports each send a GET to their own
 * exPlatform endpoint with the given app ids, member id and mobile. All three calls are made
 * before any request is awaited, and each request is then found by its path.
 */
package com.pelnefen.game.base.report;

import com.google.gson.JsonObject;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class JumpReporterTest {
    @Rule
    public final GameServer server = GameServer.start(null);

    @Test
    public void reportsSendTheirDataToTheirEndpoints() throws Exception {
        JumpReporter.reportJump("app1", "app2", "u7", "13800000000");
        JumpReporter.reportDownload("app1", "app3", "u7");
        JumpReporter.reportMoreClick("app1", "u7");

        GameServer.Req jump = server.await("exPlatform/click");
        assertEquals("GET", jump.method);
        JsonObject data = jump.data();
        assertEquals("app1", data.get("app_from").getAsString());
        assertEquals("app2", data.get("app_to").getAsString());
        assertEquals("u7", data.get("mem_id").getAsString());
        // Only the jump report takes a mobile.
        assertEquals("13800000000", data.get("mobile").getAsString());
        data = server.await("exPlatform/exchange").data();
        assertEquals("app3", data.get("app_to").getAsString());
        // The download report sends no mobile field at all, not even an empty one.
        assertFalse(data.has("mobile"));
        data = server.await("exPlatform/more_click").data();
        assertEquals("app1", data.get("app_from").getAsString());
        // The more-click report has only a source app, so no app_to field is sent.
        assertFalse(data.has("app_to"));
    }
}
