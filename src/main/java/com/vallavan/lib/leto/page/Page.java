/*
 * Hosts the game's WebView and bridges it to the activity's API modules. The constructor sets up
 * the WebView, exposes this object to page script and wraps the view in a SwipeRefreshLayout whose
 * refresh goes to PullRefreshListener. invoke finds the module for an event through
 * LetoActivity.getApi and answers through PageJsCallback. sendEvent and evaluate carry data the
 * other way, always running the script on the main thread. LetoActivity creates its modules before
 * calling loadPage, so calls from the loaded page find them.
 */
package com.vallavan.lib.leto.page;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the game: a WebView in a pull-to-refresh layout. The game's JS calls
 * {@code LetoNative.invoke(event, paramsJson, callbackId)}; the answer comes back as
 * {@code leto.invokeCallback(callbackId, resultJson)} (a "...Sync" event returns it instead), and
 * events reach the game as {@code leto.onEvent(event, dataJson)}.
 */
public final class Page {
    public static final String JS_INTERFACE = "LetoNative";

    final LetoActivity activity;
    final SwipeRefreshLayout refreshLayout;
    WebView webView;
    /**
     * Holds a sync call's result for invoke to return; invoke clears it before each sync call, so
     * a call that leaves it unset returns null rather than an earlier result.
     */
    String lastResult;
    /**
     * URL and query of the latest loadPage; a second call made before the posted task runs
     * replaces both.
     */
    String pageUrl;
    String pageParams;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Page(LetoActivity activity, GameInfo gameInfo) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this, gameInfo, activity));
        webView.addJavascriptInterface(this, JS_INTERFACE);
        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
    }

    public ViewGroup getView() {
        return refreshLayout;
    }

    /** Loads url (with the query params, if any) once the main thread is free. */
    public void loadPage(String url, String params) {
        pageUrl = url;
        pageParams = params;
        ApiBase.mainHandler.post(new PageTask(this));
    }

    void reloadPage(String url, String params) {
        webView.loadUrl(TextUtils.isEmpty(params) ? url : url + "?" + params);
    }

    static String buildInvokeCallbackScript(String callbackId, String result) {
        // Both values become quoted JS string literals, so the result reaches the game as text it
        // must parse; for example, id 7 gives leto.invokeCallback("7", "...").
        return String.format("leto.invokeCallback(%s, %s)", JSONObject.quote(callbackId), JSONObject.quote(result));
    }

    /** Pushes an event with its JSON data to the game. */
    public void sendEvent(String event, String jsonData) {
        // jsonData arrives in JS as a string, not an object, because it is quoted just like the
        // event name.
        evaluate(String.format("leto.onEvent(%s, %s)", JSONObject.quote(event), JSONObject.quote(jsonData)));
    }

    /** Evaluates script in the page: at once on the main thread, else posted to it (a WebView may be called on no other). */
    void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            ApiBase.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * The game's call. A "...Sync" event runs at once and returns its result; any other event runs on
     * the main thread and answers through the callback script. An event no module lists fails.
     */
    @JavascriptInterface
    public String invoke(final String event, final String params, String callbackId) {
        LetoLogger.log("Page", String.format("invoke, event=%s, params=%s, callbackId=%s", event, params, callbackId));
        // Only the name's suffix decides: "readSync" runs inline and returns its result, while
        // "read" is posted.
        final boolean sync = event.endsWith("Sync");
        final PageJsCallback callback = new PageJsCallback(this, event, callbackId, sync);
        // Looked up on the JS bridge thread before anything is posted; a null result here is
        // answered with an error rather than thrown.
        final ApiBase api = activity.getApi(event);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (api == null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("errMsg", event + ":fail not supported");
                    } catch (JSONException e) {
                        // put never fails with a string
                    }
                    // The error goes through the same callback as a module result, built by
                    // ApiBase.buildResult with code 1; for example, event "foo" fails with errMsg
                    // "foo:fail not supported".
                    callback.onResult(ApiBase.buildResult(1, error));
                } else {
                    api.invoke(event, params, callback);
                }
            }
        };
        // A sync call runs on the JavaScript bridge thread, not the main thread, because its
        // result must exist before invoke returns to the page.
        if (sync) {
            lastResult = null;
            call.run();
            return lastResult;
        }
        // Async calls return null at once; the answer comes later through the callback script.
        ApiBase.mainHandler.post(call);
        return null;
    }
}
