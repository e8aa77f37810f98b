/*
 * percent is an int and currentLength a long; a download ends either in onComplete with a file
 * path or in onError.
 */
package com.pelnefen.game.base.listener;

/**
 * Receives the progress and the outcome of a download.
 */
public interface IDownloadListener {
    void onProgressUpdate(int percent, long currentLength);

    void onComplete(String filepath);

    void onError(JumpError error, String extend);
}
