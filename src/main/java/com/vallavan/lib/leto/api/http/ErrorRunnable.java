/*
 * Posted to mainHandler by SocketModule.SocketCallback; when run, it sends the payload JSON to the
 * script as onAppSocketError through the module's LetoActivity context.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class ErrorRunnable implements Runnable {
    final SocketModule.SocketCallback listener;
    final JSONObject payload;

    ErrorRunnable(SocketModule.SocketCallback cb, final JSONObject obj) {
        listener =cb;
        payload = obj;
    }

    @Override
    public final void run() {
        ((LetoActivity) (listener.socketModule).context).dispatchEvent("onAppSocketError",payload.toString(), 0);
    }
}
