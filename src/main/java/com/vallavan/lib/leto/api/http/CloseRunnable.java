/*
 * Posted to mainHandler by SocketModule.SocketCallback when a socket is closing; when run, it
 * sends the payload JSON to the script as onAppSocketClose through the module's LetoActivity.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class CloseRunnable implements Runnable {
    final SocketModule.SocketCallback listener;
    final JSONObject payload;
    CloseRunnable(SocketModule.SocketCallback cb, JSONObject obj) {
        listener = cb;
        payload = obj;
    }

    @Override
    public final void run() {
        ((LetoActivity) (listener.socketModule).context).dispatchEvent("onAppSocketClose",payload.toString(), 0);
    }
}
