/*
 * Maps each close name to its numeric close code: 1000 for a normal close and 1001 for an endpoint
 * going away.
 */
package com.vallavan.lib.leto.websocket;

/**
 * WebSocket close codes (RFC 6455) that the socket API sends; the name goes out as the reason.
 */
public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001);

    private final int code;

    WebSocketCloseCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
