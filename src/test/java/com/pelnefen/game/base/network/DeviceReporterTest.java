package com.pelnefen.game.base.network;

import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
    @Rule
    public final GameServer server = GameServer.start(null);

    @Test
    public void reportSendsTheType() throws Exception {
        DeviceReporter.report(3);
        // DeviceReporter.report takes no callback, so the test waits for the exPlatform/deviceInfo
        // request itself and checks that the type 3 it passed arrives as a number in the request
        // data.
        assertEquals(3, server.await("exPlatform/deviceInfo").data().get("type").getAsInt());
    }
}
