package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Forwards OkHttp socket events to the fields of the owning OkWebSocket. Each forward checks the
 * listener because release may have cleared it.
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
        if (this.socket.listener != null) {
            this.socket.listener.onOpen(this.socket);
        }
    }

    /**
     * 收到String类型消息
     *
     * @param str
     */
    @Override
    public final void onMessage(final okhttp3.WebSocket webSocket, String str) {
        super.onMessage(webSocket, str);
        if (this.socket.listener != null) {
            this.socket.listener.onMessage(this.socket, str, false);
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
        if (this.socket.listener != null) {
            // Binary frames reach the listener as Base64 text with the flag true, and text frames
            // with false. For example, bytes 0x01 0x02 arrive as "AQI=".
            this.socket.listener.onMessage(this.socket, byteString.base64(), true);
        }
    }

    // forwards the close code and reason to the listener
    @Override
    public final void onClosing(final okhttp3.WebSocket webSocket, int i, String str) {
        super.onClosing(webSocket, i, str);
        if (this.socket.listener != null) {
            this.socket.listener.onClosing(this.socket, i, str);
        }
    }

    @Override
    public final void onFailure(final okhttp3.WebSocket webSocket, Throwable th, @Nullable Response response) {
        super.onFailure(webSocket, th, response);
        if (this.socket.listener != null) {
            // A failure is reported to the listener as a normal close, with that code and the enum
            // name as the reason. The throwable and the response are not passed on.
            this.socket.listener.onClosing(this.socket, WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name());
        }
    }
}
