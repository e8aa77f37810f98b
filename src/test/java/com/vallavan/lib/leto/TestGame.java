/*
 * Builds and drives a running game in Robolectric tests. zip() writes a one-page package, and
 * launch() or open() bring up LetoActivity and find its WebView. call, start and answer imitate
 * the game's JavaScript calling the bridge and reading the page's callback scripts. Every script
 * any WebView evaluates lands in one static list through the PageScripts shadow; open() clears
 * that list, so each opened game starts with an empty record. await() steps the main looper one
 * task at a time, which is how answers posted from background threads are observed.
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.PathUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.page.Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * A running game for tests: a one-page package opened through GameLauncher in a LetoActivity, and
 * the game's side of the bridge.
 */
public final class TestGame {
    public final LetoActivity activity;
    public final WebView webView;
    /**
     * Counter behind callback ids: each call takes the next one, so ids run cb1, cb2, and so on
     * for this game.
     */
    private int calls;

    private TestGame(LetoActivity activity) {
        this.activity = activity;
        // The activity's view tree must already hold a WebView; otherwise webView is null and
        // every bridge call fails.
        this.webView = find(activity.getWindow().getDecorView());
    }

    /** Writes a game package (a zip holding index.html) to file. */
    public static File zip(File file, String indexHtml) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(indexHtml.getBytes("UTF-8"));
        }
        return file;
    }

    /** Unzips a one-page game with this id into its game directory and opens it through GameLauncher. */
    public static TestGame launch(int gameId) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File zip = zip(new File(context.getCacheDir(), gameId + ".zip"), "<html><body>game</body></html>");
        // Unpacks the package up front into the id's game directory, which LetoTest shows is where
        // a downloaded game ends up.
        ZipUtil.unzip(zip.getPath(), PathUtil.getGameDir(context, String.valueOf(gameId)).getPath());
        GameModel game = new GameModel();
        game.setId(gameId);
        GameLauncher.start(context, "host", null, String.valueOf(gameId), zip.getPath(), false, game);
        // The launcher only issues the start intent; open() builds the activity from the recorded
        // intent.
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens LetoActivity with the intent that started it. */
    public static TestGame open(Intent intent) {
        // Clears the shared record before the activity is built, so await() and events() never
        // match scripts from an earlier game.
        PageScripts.scripts.clear();
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever it posted to the main looper.
        TestGame game = new TestGame(Robolectric.buildActivity(LetoActivity.class, intent).setup().get());
        idle();
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every script the page evaluated since the game opened, in order. Recorded by {@link PageScripts},
     * which src/test/resources/com/vallavan/lib/leto/robolectric.properties gives every test in this package and below.
     */
    public final List<String> scripts = PageScripts.scripts;

    /** Records every script a page evaluates; throws off the main thread, as a device does. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static and shared by every WebView; because it is copy-on-write, events() can iterate
         * over it while scripts are being added.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Throwing here makes any bridge answer delivered from a background thread fail the
            // test instead of passing unnoticed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("WebView called on " + Thread.currentThread().getName());
            }
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Calls the bridge as the game's JS does and returns the answer: a "...Sync" event's return value,
     * else the result the page's callback script received (waiting up to 5 s), or null.
     */
    public String call(String event, String paramsJson) throws Exception {
        // A Sync event returns its value directly from invoke, so no callback script is awaited,
        // though a callback id is still used up.
        if (event.endsWith("Sync")) {
            Page page = (Page) shadowOf(webView).getJavascriptInterface(Page.JS_INTERFACE);
            return page.invoke(event, paramsJson, "cb" + (++calls));
        }
        return answer(start(event, paramsJson));
    }

    /** Calls the bridge as the game's JS does without waiting; returns the call's callback id. */
    public String start(String event, String paramsJson) {
        String callbackId = "cb" + (++calls);
        Page page = (Page) shadowOf(webView).getJavascriptInterface(Page.JS_INTERFACE);
        page.invoke(event, paramsJson, callbackId);
        return callbackId;
    }

    /** The result the page's callback script received for this call (waiting up to 5 s), or null. */
    public String answer(String callbackId) throws Exception {
        // Example: for cb2 the prefix is leto.invokeCallback("cb2", and a script
        // leto.invokeCallback("cb2", "{\"status\":0}") yields {"status":0}.
        String prefix = "leto.invokeCallback(" + JSONObject.quote(callbackId) + ", ";
        String script = await(prefix);
        // Cuts off the prefix and the closing parenthesis, leaving a quoted JSON string literal
        // that the one-element array parse unescapes.
        return script == null ? null : new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0);
    }

    /**
     * Runs the main looper one task at a time until the page evaluates a script that starts with
     * prefix (returned) or 5 s pass (null).
     */
    public String await(String prefix) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Only scripts added after this point are examined.
        int seen = scripts.size();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            while (true) {
                // Checks new scripts before each task runs, so a match is returned as soon as the
                // task that evaluated it finishes and later tasks stay queued.
                for (; seen < scripts.size(); seen++) {
                    if (scripts.get(seen).startsWith(prefix)) {
                        return scripts.get(seen);
                    }
                }
                // Idle only means nothing is queued right now; the outer loop sleeps 10 ms and
                // looks again, because background threads may still post.
                if (looper.isIdle()) {
                    break;
                }
                looper.runOneTask();
            }
        }
        return null;
    }

    /** The data of each event of this name among {@link #scripts}. */
    public List<JSONObject> events(String name) throws JSONException {
        String prefix = "leto.onEvent(" + JSONObject.quote(name) + ", ";
        List<JSONObject> events = new ArrayList<>();
        for (String script : scripts) {
            if (script.startsWith(prefix)) {
                // Unwraps the script the same way answer() does: the second argument is a quoted
                // JSON string, parsed here into an object.
                events.add(new JSONObject(new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0)));
            }
        }
        return events;
    }

    /** The last script the page evaluated: a callback or an event, {@code leto.onEvent("name", "json")}. */
    public String lastScript() {
        // Reads from this WebView's shadow, not the shared list, so it reflects only this game's
        // WebView.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The "status" of a result (0 ok, 1 fail, 2 cancelled). */
    public static int status(String result) throws JSONException {
        return new JSONObject(result).getInt("status");
    }

    /** The "data" of a result. */
    public static JSONObject data(String result) throws JSONException {
        return new JSONObject(result).getJSONObject("data");
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
