/*
 * Polls a condition on the test thread. Each pass first runs the tasks queued on the Robolectric
 * main looper, so replies posted there are delivered, then checks, then sleeps 10 ms.
 */
package com.vallavan.stub;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: waits for background work (HTTP, threads) while running the main looper. */
public final class Await {

    private Await() {
    }

    /** Idles the main looper until condition holds, for up to 5 s; AssertionError after that. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is tested after the check, so a condition met on the last pass still
            // returns.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            Thread.sleep(10);
        }
    }
}
