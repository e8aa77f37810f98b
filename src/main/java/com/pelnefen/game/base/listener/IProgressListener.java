/*
 * Progress arrives as three longs, the same values ProgressBean holds; abort is the separate stop
 * call.
 */
package com.pelnefen.game.base.listener;

/**
 * Receives upload progress on the main thread (see ProgressRequestBody).
 */
public interface IProgressListener {
    void onProgressUpdate(long progress, long totalBytesWritten, long totalBytesExpectedToWrite);

    void abort();
}
