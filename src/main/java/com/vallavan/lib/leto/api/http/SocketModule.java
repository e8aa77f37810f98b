/*
 * Lets game script open, send on and close WebSockets keyed by url, and turns socket events back
 * into script events. connectSocket replaces any socket already held for the url, asks GameInfo
 * for a new WebSocket and connects it with a SocketCallback. send and close look the socket up by
 * url. The sockets map is shared with SocketCallback, which drops a url when its socket reports
 * closing. Each socket event becomes a JSON payload posted to mainHandler, where one of four
 * runnables dispatches it through LetoActivity on the handler's thread.
 */
package com.vallavan.lib.leto.api.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.websocket.WebSocket;
import com.vallavan.lib.leto.websocket.WebSocketCloseCodes;
import com.pelnefen.game.base.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"connectSocket","SocketTask_send","SocketTask_close"})
public final class SocketModule extends ApiBase {
    // At most one socket per url; entries leave only in connectSocket and onClosing, not in close.
    private Map<String, WebSocket> sockets = new HashMap<String, WebSocket>();
    private GameInfo host;

    public SocketModule(Context context, GameInfo gameInfo) {
        super(context);
        host = gameInfo;
    }

    // Opens a socket for the url in params. Reports 0 even when the host returns no socket. Only
    // malformed JSON or a missing url reports 1.
    public final void connectSocket(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            // Used as it stands when params has no protocols array.
            String protocol = "protocol1";
            JSONArray protocolArray = jsonObject.optJSONArray("protocols");
            if(protocolArray != null) {
                List<String> list = new ArrayList<String>();
                for(int i = 0; i < protocolArray.length(); ++i) {
                    list.add(protocolArray.optString(i));
                }
                String[] protocols = new String[list.size()];
                list.toArray(protocols);
                // Protocols are joined into one string, so ["a","b"] gives "a, b"; an empty array
                // gives null.
                protocol = protocols.length > 0 ? TextUtils.join(", ", protocols) : null;
            }
            JSONObject header = jsonObject.optJSONObject("header");

            // An earlier socket for the same url is released, then closed with CLOSE_GOING_AWAY's
            // code and name, before the new one is made.
            WebSocket socket = sockets.get(url);
            if( socket != null ) {
                socket.release();
                socket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            }
            sockets.remove(url);

            socket = host.createWebSocket();
            if( socket != null ) {
                sockets.put(url, socket);
                // Each connection gets its own SocketCallback, and all of them share this module's
                // map.
                socket.connect(url, protocol, HttpUtil.jsonToMap(header), new SocketCallback());
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }

    // Sends data to the socket for url; an unknown url is ignored but still reports 0, and
    // catching Throwable makes a bad base64 string report 1.
    public final void send(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("url");
            String data = jsonObject.optString("data");

            boolean base64 = jsonObject.optBoolean("base64", false);
            if ( base64 ) {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                data = new String(bytes, "iso-8859-1");
            }

            WebSocket socket = sockets.get(url);
            if( socket != null ){
                socket.send(data);
            }
            callback.onResult(buildResult(0, null));
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }

    // Defaults to CLOSE_NORMAL's code and enum name; a missing url reports 1, and the map entry
    // stays until the socket reports onClosing.
    public final void close(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            int code = jsonObject.optInt("code", WebSocketCloseCodes.CLOSE_NORMAL.getCode());
            String reason = jsonObject.optString("reason", WebSocketCloseCodes.CLOSE_NORMAL.name());
            WebSocket socket = sockets.get(url);
            if( socket != null ) {
                socket.close(code, reason);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }


    // Listener for each connected socket; each callback builds a JSON payload carrying the
    // socket's url and posts a runnable to mainHandler instead of dispatching on the socket's
    // thread.
    final class SocketCallback implements WebSocket.Listener {
        // owning module, read by the posted runnables
        final SocketModule socketModule = SocketModule.this;

        /**
         * webSocket open callback
         * @param webSocket current WebSocket
         */
        @Override
        public final void onOpen(final WebSocket webSocket) {
            JSONObject data = new JSONObject();
            try {
                data.put("url",webSocket.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mainHandler.post(new OpenRunnable(this,data));
        }

        /**
         * webSocket receive message callback
         */
        @Override
        public final void onMessage(final WebSocket webSocket, final String text, final boolean base64) {
            JSONObject data = new JSONObject();
            try {
                data.put("url",webSocket.getUrl());
                data.put("data",text);
                // The payload takes the form {"url":..., "data":..., "base64":true|false}.
                data.put("base64",base64);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mainHandler.post(new MessageRunnable(this,data));
        }

        /**
         * webSocket close  callback
         * @param code  close status code
         * @param reason close status reason
         */
        @Override
        public final void onClosing(final WebSocket webSocket, final int code, final String reason) {
            JSONObject data = new JSONObject();
            try {
                data.put("url",webSocket.getUrl());
                data.put("code", code);
                data.put("reason", reason);
                data.put("wasClean",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removed before posting, so a later connectSocket for this url finds no old socket;
            // the entry is removed only if getUrl matches the key connectSocket used.
            sockets.remove(webSocket.getUrl());
            mainHandler.post(new CloseRunnable(this,data));
        }

        @Override
        public final void onTextMessage(final WebSocket webSocket, final String message) {
            JSONObject data = new JSONObject();
            try {
                data.put("url",webSocket.getUrl());
                data.put("data", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mainHandler.post(new ErrorRunnable(this,data));
        }
    }
}
