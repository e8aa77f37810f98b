package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Forwards OkHttp socket events to the fields of the owning OkWebSocket. Each forward reads the
 * listener once and checks it, because release may clear it meanwhile.
 */
final class SocketListener extends WebSocketListener {

    final OkWebSocket socket;

    SocketListener(OkWebSocket webSocket) {
        this.socket = webSocket;
    }

    // keeps the opened socket and notifies the listener
    @Override
    public final void onOpen(final okhttp3.WebSocket webSocket, Response response) {
        // Set before onOpen is called, so the listener can already send from inside onOpen.
        this.socket.webSocket = webSocket;
        WebSocket.Listener listener = this.socket.listener;
        if (listener != null) {
            listener.onOpen(this.socket);
        }
    }

    /**
     * 收到String类型消息
     *
     * @param text
     */
    @Override
    public final void onMessage(final okhttp3.WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        WebSocket.Listener listener = this.socket.listener;
        if (listener != null) {
            listener.onMessage(this.socket, text, false);
        }
    }

    /**
     * 收到ByteString类型消息
     *
     * @param byteString
     */
    @Override
    public final void onMessage(final okhttp3.WebSocket webSocket, ByteString byteString) {
        super.onMessage(webSocket, byteString);
        WebSocket.Listener listener = this.socket.listener;
        if (listener != null) {
            // Binary frames reach the listener as Base64 text with the flag true, and text frames
            // with false. For example, bytes 0x01 0x02 arrive as "AQI=".
            listener.onMessage(this.socket, byteString.base64(), true);
        }
    }

    // forwards the close code and reason to the listener
    @Override
    public final void onClosing(final okhttp3.WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        WebSocket.Listener listener = this.socket.listener;
        if (listener != null) {
            listener.onClosing(this.socket, code, reason);
        }
    }

    @Override
    public final void onFailure(final okhttp3.WebSocket webSocket, Throwable t, @Nullable Response response) {
        super.onFailure(webSocket, t, response);
        WebSocket.Listener listener = this.socket.listener;
        if (listener != null) {
            // A failure is reported to the listener as an error with the throwable's message, then
            // as a close with the normal code and the enum name as the reason.
            listener.onTextMessage(this.socket, t.getMessage());
            listener.onClosing(this.socket, WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name());
        }
    }
}
