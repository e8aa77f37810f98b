/*
 * Finishes a network getImageInfo on the handler thread. A null or empty path means saving failed
 * and answers code 1. Otherwise the saved file's header is measured, and width, height and local
 * path are returned with code 0.
 */
package com.vallavan.lib.leto.api.media;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageInfoResultTask implements Runnable {
    final ImageDownloadCallback owner;
    final String filePath;

    ImageInfoResultTask(ImageDownloadCallback owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(filePath)) {
            owner.callback.onResult(ApiBase.buildResult(1, null));
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the header. Width and height come back as -1 if the saved bytes are not a
        // decodable image.
        BitmapFactory.decodeFile(filePath, options);

        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("width", options.outWidth);
            infoJson.put("height", options.outHeight);
            infoJson.put("path", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onResult(ApiBase.buildResult(0, infoJson));
    }
}
