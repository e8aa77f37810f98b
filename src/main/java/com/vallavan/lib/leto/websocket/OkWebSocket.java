package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.ws.RealWebSocket;

/**
 * WebSocket backed by OkHttp's RealWebSocket. The webSocket field stays null until SocketListener
 * gets the open callback, so send acts on nothing before that; a close before that is queued on the
 * RealWebSocket and sent once it opens.
 */
public final class OkWebSocket implements WebSocket {

    okhttp3.WebSocket webSocket;
    Listener listener;
    private String url;
    private RealWebSocket realWebSocket;

    @Override
    public final void connect(String url, @Nullable String protocol, Map<String, String> header, Listener listener) {
        // Stored before connecting so that callbacks arriving during the connect already find a
        // listener.
        this.listener = listener;
        this.url = url;
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.MILLISECONDS).build();
        Request.Builder requestBuilder = new Request.Builder().url(url).headers(Headers.of(header));
        // the protocol header is optional
        if (protocol != null) {
            // A null protocol sends no subprotocol header at all.
            requestBuilder.addHeader("Sec-WebSocket-Protocol", protocol);
        }
        Request request = requestBuilder.build();
        // Returns before the socket is open. The opened socket and all events reach this class
        // only through SocketListener.
        realWebSocket = new RealWebSocket(request, new SocketListener(this), new Random());
        realWebSocket.connect(client);
    }

    @Override
    public final void release() {
        // Only drops the listener; the socket is left as it is. Later events are ignored, because
        // every forward checks for a null listener.
        this.listener = null;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final void send(String text) {
        if (this.webSocket != null) {
            try {
                this.webSocket.send(text);
            } catch (Exception e) {
                e.printStackTrace();
                // Errors go to the listener as text messages through onTextMessage, not as closing
                // events.
                reportError(e.getMessage());
            }
        } else {
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public final void close(int code, String reason) {
        // Closing before the socket opens queues the close, unlike send.
        if (this.realWebSocket != null) {
            try {
                this.realWebSocket.close(code, reason);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    private void reportError(String errMsg) {
        if (listener != null) {
            listener.onTextMessage(this, errMsg);
        }
    }
}
