/*
 * A process-wide Handler bound to the main looper, so runnables posted from any thread run on the
 * UI thread.
 */
package com.vallavan.lib.leto.api.ad;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    private static volatile MainHandler instance;
    public static MainHandler getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully built
        // instance, and the second check stops two threads that both saw null from creating two
        // handlers.
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
