/*
 * Checks how ApiBase routes a bridge event to a public method of a subclass. Probe records which
 * method ran for which event, and Answer keeps the JSON result sent to its callback. Routing drops
 * the event's prefix up to the underscore and any trailing "Sync", then matches the rest
 * regardless of case. An event with no matching method, or whose method throws, is answered with
 * status 1 and empty data.
 */
package com.vallavan.lib.leto.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {

    /**
     * Every method takes (event, params, callback), the shape ApiBase dispatches to; broken throws
     * so the failure path can be tested.
     */
    public static class Probe extends ApiBase {
        final List<String> calls = new ArrayList<>();

        public Probe() {
            super(RuntimeEnvironment.getApplication());
        }

        public void show(String event, String params, ApiCallback cb) {
            calls.add("show " + event);
        }

        public void getUserInfo(String event, String params, ApiCallback cb) {
            calls.add("getUserInfo " + event);
        }

        public void readFile(String event, String params, ApiCallback cb) {
            calls.add("readFile " + event);
        }

        public void broken(String event, String params, ApiCallback cb) {
            throw new IllegalStateException("broken");
        }
    }

    static class Answer extends ApiCallback {
        String result;

        Answer() {
            super("e", "1");
        }

        @Override
        public void onResult(String result) {
            this.result = result;
        }
    }

    @Test
    public void eventReachesTheMethodNamedAfterItLessPrefixAndSync() {
        Probe probe = new Probe();
        probe.invoke("TopGame_show", "{}", new Answer());
        probe.invoke("FileSystemManager_readFileSync", "{}", new Answer());
        probe.invoke("webapi_getuserinfo", "{}", new Answer());
        // The recorded order matches the invoke order, so each invoke runs its method before
        // returning.
        assertEquals("[show TopGame_show, readFile FileSystemManager_readFileSync, getUserInfo webapi_getuserinfo]",
                probe.calls.toString());
    }

    @Test
    public void eventWithoutMethodOrWhoseMethodThrowsAnswersAFailure() {
        Answer missing = new Answer();
        // No Probe method matches this name, so nothing is recorded and the callback gets the
        // failure.
        new Probe().invoke("onGyroscopeChange", "{}", missing);
        assertEquals("{\"status\":1,\"data\":{}}", missing.result);
        Answer broken = new Answer();
        new Probe().invoke("broken", "{}", broken);
        assertEquals("{\"status\":1,\"data\":{}}", broken.result);
    }
}
