/*
 * Posted to mainHandler by SocketModule.SocketCallback when a socket opens; when run, it sends the
 * payload JSON to the script as onAppSocketOpen through the module's LetoActivity context.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class OpenRunnable implements Runnable {
    final SocketModule.SocketCallback listener;
    final JSONObject payload;

    OpenRunnable(SocketModule.SocketCallback callback, JSONObject obj) {
        listener = callback;
        payload = obj;
    }

    @Override
    public final void run() {
        ((LetoActivity) (listener.socketModule).context).dispatchEvent("onAppSocketOpen",payload.toString(), 0);
    }
}
