/*
 * Serves the downloadFile and downloadFile_abort calls. downloadFile parses the JSON parameters
 * and starts an OkHttp download through HttpUtil with a DownloadCallback; abort cancels it. One
 * instance holds a single call, status and progressListener, so a new downloadFile replaces the
 * ones that abort would act on. status is 1 while a download runs and 2 after abort, and
 * DownloadCallback polls it during the copy.
 */
package com.vallavan.lib.leto.api.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.HttpUtil;

import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

@ApiNames(value = {"downloadFile", "downloadFile_abort"})
public final class DownloadFileApi extends ApiBase {
    // Only checked for emptiness; when the temp dir is empty, every downloadFile fails with code
    // 1.
    private String cacheDir;
    okhttp3.Call call;
    int status;
    IProgressListener progressListener;
    GameInfo fileManager;

    public DownloadFileApi(Context context, GameInfo fileManager) {
        super(context);
        this.fileManager = fileManager;
        this.cacheDir = fileManager.getTempDir(this.context);
    }

    public void downloadFile(String event, String paramList, ApiCallback callback) {
        // Assigned before any validation, so abort treats the instance as having a task even if
        // this call then fails.
        progressListener = new DownloadProgressListener(this);
        String url = "";
        JSONObject header = null;
        String filePath = null;
        try {
            JSONObject json = new JSONObject(paramList);
            url = json.optString("url");
            header = json.optJSONObject("header");
            filePath = json.optString("filePath");
        } catch (Exception e) {
            Log.w("JsApi", "downloadFile parse params exception", e);
        }
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(url)) {
            callback.onResult(buildResult(1, null));
            return;
        }
        status = 1;
        if (TextUtils.isEmpty(filePath)) {
            String ext = FileUtil.getExtension(url);
            filePath = String.format("%s%s%s%s", "wdtmp://",
                    UUID.randomUUID().toString(), ext.startsWith(".") ? "" : ".", ext);
        }


        try {
            // Any error building the headers, the URL or the call is reported as code 1 instead of
            // being thrown.
            Headers mediaType = Headers.of(HttpUtil.jsonToMap(header));
            Request request = new Request.Builder().headers(mediaType).url(url).build();
            this.call = HttpUtil.download(request, new DownloadCallback(this, callback, event, filePath));
        } catch (Exception e) {
            callback.onResult(buildResult(1, null));
        }
    }

    public void abort(String event, String paramList, ApiCallback callback) {
        if (progressListener != null) {
            // Set before cancelling so that DownloadCallback treats the resulting IOException as
            // an abort, not a failure.
            status = 2;
            if (this.call != null && !this.call.isCanceled()) {
                this.call.cancel();
                this.call = null;
            }
            // The abort caller gets code 0 right away; the download's own callback later gets its
            // result through DownloadCallback.
            callback.onResult(buildResult(0, null));
            return;
        }
        // Code 2 only when downloadFile has never been called on this instance.
        callback.onResult(buildResult(2, null));
    }
}
