/*
 * Turns the byte counts from DownloadCallback's copy loop into a JSON progress object and posts it
 * through mainHandler as a DownloadProgressTask, so the page event is dispatched from the handler
 * rather than from the download thread.
 */
package com.vallavan.lib.leto.api.http;

import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.listener.IProgressListener;

import org.json.JSONObject;

final class DownloadProgressListener implements IProgressListener {

    final DownloadFileApi owner;

    DownloadProgressListener(DownloadFileApi owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressUpdate(long progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("progress", progress);
            obj.put("totalBytesWritten", totalBytesWritten);
            obj.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        } catch (Exception e) {
            LetoLogger.e("JsApi", "download failed, assemble exception message to json error!");
        }
        DownloadFileApi.mainHandler.post(new DownloadProgressTask(this, obj));
    }

    @Override
    public void abort() {

    }
}
