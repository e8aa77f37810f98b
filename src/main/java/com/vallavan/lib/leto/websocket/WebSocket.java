package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import java.util.Map;

public interface WebSocket {

    /**
     * protocol is optional; null means no subprotocol is requested. header goes with the handshake request.
     */
    void connect(String url, @Nullable String protocol, Map<String, String> header, Listener listener);

    void release();

    String getUrl();

    void send(String text);

    void close(int code, String reason);

    interface Listener {

        void onOpen(WebSocket webSocket);

        /**
         * base64 is true when text holds Base64-encoded binary data.
         */
        void onMessage(WebSocket webSocket, String text, boolean base64);

        void onTextMessage(WebSocket webSocket, String message);

        void onClosing(WebSocket webSocket, int code, String reason);
    }
}
