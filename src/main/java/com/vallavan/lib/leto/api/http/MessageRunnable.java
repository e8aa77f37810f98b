/*
 * Posted to mainHandler by SocketModule.SocketCallback for each incoming message; when run, it
 * sends the payload JSON to the script as onAppSocketMessage through the module's LetoActivity.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class MessageRunnable implements Runnable {
    final SocketModule.SocketCallback listener;
    final JSONObject payload;

    MessageRunnable(SocketModule.SocketCallback cb ,JSONObject obj) {
        this.listener=cb;
        this.payload = obj;
    }
    @Override
    public final void run() {
        ((LetoActivity) (listener.socketModule).context).dispatchEvent("onAppSocketMessage",payload.toString(), 0);
    }
}
