/*
 * Routes a JS call to a public method of this module found by reflection, and builds the
 * status/data JSON string that every answer uses. invoke strips the event down to a method name
 * and picks a three-parameter method whose name matches it in any case. A missing method, or one
 * that throws, is answered as status 1 on the same callback. The lifecycle hooks do nothing here;
 * subclasses override the ones they need.
 */
package com.vallavan.lib.leto.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.log.LetoLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the JS API modules. The context is the game's LetoActivity. A call reaches the public
 * method named after its event, less a "Prefix_" and a "Sync" suffix, with the parameters
 * (String event, String paramsJson, ApiCallback callback).
 */
public class ApiBase {
    /** The main-thread handler on which results and events are posted. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;
    protected Context mContext;

    public ApiBase(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Throws ClassCastException when the module was built with a context that is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    /** The result string a game receives: {"status": code (0 ok, 1 fail, 2 cancelled), "data": {...}}. */
    public static String buildResult(int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", code);
            // A null data still gives "data":{}, so the key is always present in the result.
            result.put("data", data != null ? data : new JSONObject());
        } catch (JSONException e) {
            // put never fails with these values
        }
        return result.toString();
    }

    /**
     * Delivers the result synchronously, on whatever thread calls this.
     */
    protected void sendResult(ApiCallback callback, String event, int code, JSONObject data) {
        callback.onResult(buildResult(code, data));
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void invoke(String event, String params, ApiCallback callback) {
        // Keeps what follows the last underscore, so "Foo_barSync" gives "barSync" and then "bar".
        // With no underscore, lastIndexOf is -1 and the whole event is kept.
        String name = event.substring(event.lastIndexOf('_') + 1);
        if (name.endsWith("Sync")) {
            name = name.substring(0, name.length() - 4);
        }
        Method method = null;
        for (Method m : getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // Any case-insensitive match is taken, but an exact-case match wins: once a match is
            // held, a later one replaces it only if its name equals name exactly. getMethods lists
            // public methods only, inherited ones included.
            if (p.length == 3 && p[0] == String.class && p[1] == String.class && p[2] == ApiCallback.class
                    && m.getName().equalsIgnoreCase(name) && (method == null || m.getName().equals(name))) {
                method = m;
            }
        }
        try {
            if (method == null) {
                throw new NoSuchMethodException(event);
            }
            method.invoke(this, event, params, callback);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // InvocationTargetException wraps what the method itself threw, so its cause is
            // logged. The game still gets status 1 with empty data.
            LetoLogger.error("ApiBase", event + ": " + (e.getCause() != null ? e.getCause() : e));
            callback.onResult(buildResult(1, null));
        }
    }
}
