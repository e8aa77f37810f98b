package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import java.util.Map;

public interface WebSocket {

    /**
     * str2 is optional; null means no subprotocol is requested. header goes with the handshake request.
     */
    void connect(String str, @Nullable String str2, Map<String, String> header, Listener listener);

    void release();

    String getUrl();

    void send(String str);

    void close(int i, String str);

    interface Listener {

        void onOpen(WebSocket webSocket);

        /**
         * z is true when str holds Base64-encoded binary data.
         */
        void onMessage(WebSocket webSocket, String str, boolean z);

        void onTextMessage(WebSocket webSocket, String str);

        void onClosing(WebSocket webSocket, int i, String str);
    }
}
