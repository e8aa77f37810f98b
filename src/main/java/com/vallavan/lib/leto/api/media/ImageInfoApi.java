/*
 * Answers getImageInfo with an image's pixel width, height and path, reading only the image
 * header. A local path is measured at once and answered on the calling thread. An http or https
 * URL is enqueued through HttpUtil, and the response body is saved under the temp directory that
 * the constructor prepares. ImageDownloadCallback and ImageInfoResultTask then measure the saved
 * file and answer later. An empty src or a request that cannot be built answers code 1.
 */
package com.vallavan.lib.leto.api.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.util.HttpUtil;

import java.io.File;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"getImageInfo"})
public final class ImageInfoApi extends ApiBase {
    // Absolute path of the temp folder under the app's files directory, where downloaded images
    // are written.
    String tempDir;


    public ImageInfoApi(Context context) {
        super(context);

        File temp = new File(context.getFilesDir(), "temp");
        if (!temp.exists() || !temp.isDirectory()) {
            temp.mkdirs();
        }
        tempDir = temp.getAbsolutePath();
    }

    public void getImageInfo(String event, String data, ApiCallback callback) {
        // Stays empty when data is not valid JSON, so the empty check below answers code 1.
        String src = "";
        try {
            JSONObject srcJson = new JSONObject(data);
            src = srcJson.optString("src");
        }catch (JSONException e){
            LetoLogger.warn("JsApi", "getImageInfo parse params exception!");
        }

        if(TextUtils.isEmpty(src)){
            callback.onResult(buildResult(1, null));
            return;
        }

        // Anything that is not an http or https URL is treated as a local file path.
        if(!URLUtil.isNetworkUrl(src)){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled. For an unreadable
            // file they are -1, and the answer is still code 0.
            BitmapFactory.decodeFile(src, options);

            JSONObject result = new JSONObject();
            try {
                result.put("width", options.outWidth);
                result.put("height", options.outHeight);
                result.put("path", src);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onResult(buildResult(0, result));
            return;
        }

        try{
            Request request = new Request.Builder().
                    url(src).build();

            // The event travels as the callback's tag.
            HttpUtil.enqueue(request, new ImageDownloadCallback(this, callback, event));
        } catch (Exception e) {
            // Request.Builder rejects a malformed URL by throwing, and that case ends here with
            // code 1.
            callback.onResult(buildResult(1, null));
        }
    }
}
