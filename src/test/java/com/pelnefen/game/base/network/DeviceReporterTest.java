package com.pelnefen.game.base.network;

import com.vallavan.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportSendsTheType() throws Exception {
        DeviceReporter.report(3);
        assertEquals(3, server.await("exPlatform/deviceInfo").data().get("type").getAsInt());
    }
}
