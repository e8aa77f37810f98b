/*
 * Deletes a list of files and posts the outcome to the main thread as a SuccessTask or a
 * FailureTask.
 */
package com.vallavan.lib.leto.api.media;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiCallback;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a list of media files (real paths), as CleanupTask runs it off the main thread, and answers
 * the callback on the main thread: 0 with {"removed": count}, or 1 when a file can't be deleted.
 */
final class MediaCleaner {
    final ApiCallback callback;

    MediaCleaner(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops at the first file that cannot be deleted: files already deleted stay deleted and no
     * count is sent. Missing files are skipped and not counted, so 3 paths with 1 missing give
     * removed 2.
     */
    void clean(ArrayList items) {
        int removed = 0;
        for (Object item : items) {
            // Each item becomes a path through String.valueOf, so a null item becomes the path
            // "null".
            File file = new File(String.valueOf(item));
            if (file.exists()) {
                if (!file.delete()) {
                    ApiBase.mainHandler.post(new FailureTask(this));
                    return;
                }
                removed++;
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("removed", removed);
        } catch (JSONException e) {
            // put never fails with an int
        }
        ApiBase.mainHandler.post(new SuccessTask(this, result));
    }
}
