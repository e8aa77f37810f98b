/*
 * Carries the event name and callback id of one JS call and hands its result string to the
 * subclass through onResult. respond only forwards to onResult.
 */
package com.vallavan.lib.leto.api;

/**
 * The answer channel of one JS call: it carries the event name and the game's callback id, and
 * delivers the result string built by {@link ApiBase#buildResult}.
 */
public abstract class ApiCallback {
    private final String event;
    private final String callbackId;

    protected ApiCallback(String event, String callbackId) {
        this.event = event;
        this.callbackId = callbackId;
    }

    public String getEvent() {
        return event;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public abstract void onResult(String result);

    public void respond(String result) {
        onResult(result);
    }
}
