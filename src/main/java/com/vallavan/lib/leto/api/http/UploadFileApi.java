/*
 * Serves uploadFile and UploadTask_abort. uploadFile reads url, filePath, name and the optional
 * header and formData, and resolves filePath to a real file through GameInfo. It then starts the
 * upload via HttpUtil.upload with an UploadProgressListener and an UploadCallback. The instance
 * keeps only one call, so a new upload replaces the one that abort would cancel.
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
import com.pelnefen.game.base.util.HttpUtil;

import java.io.File;

import org.json.JSONObject;

@ApiNames(value = {"uploadFile", "UploadTask_abort"})
public final class UploadFileApi extends ApiBase {
    okhttp3.Call call;
    int status;
    IProgressListener progressListener;
    private GameInfo fileManager;

    public UploadFileApi(Context context, GameInfo fileManager) {
        super(context);
        this.fileManager = fileManager;
    }

    public void uploadFile(String event, String paramList, ApiCallback callback) {
        // Created before validation, so abort answers code 0 once uploadFile has been called at
        // all, even if that call failed.
        progressListener = new UploadProgressListener(this);
        String url = "";
        JSONObject header = null;
        String filePath = "";
        String fileName = "";
        JSONObject formData = null;
        try {
            JSONObject json = new JSONObject(paramList);
            url = json.optString("url");
            filePath = json.optString("filePath");
            fileName = json.optString("name");
            if (json.has("header")) {
                header = json.optJSONObject("header");
            }
            if (json.has("formData")) {
                formData = json.optJSONObject("formData");
            }
        } catch (Exception e) {
            Log.w("JsApi", "parse params exception", e);
        }
        // All three are required; name is passed to HttpUtil.upload along with the file.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(fileName)) {
            callback.onResult(buildResult(1, null));
            return;
        }
        try {
            // Errors while resolving the file or building the upload are reported as code 1 rather
            // than thrown.
            File orgFile = fileManager.getRealFile(context, filePath);
            this.call = HttpUtil.upload(url, fileName, header, formData, progressListener, new UploadCallback(this, callback, event), orgFile);
        } catch (Exception e) {
            callback.onResult(buildResult(1, null));
        }
    }

    public void abort(String event, String paramList, ApiCallback callback) {
        if (progressListener != null) {
            status = 0;
            if (this.call != null && !this.call.isCanceled()) {
                this.call.cancel();
                // Cleared after cancelling, so a second abort skips the cancel and still answers
                // code 0.
                this.call = null;
            }
            callback.onResult(buildResult(0, null));
            return;
        }
        // Code 2 only when uploadFile has never been called on this instance.
        callback.onResult(buildResult(2, null));
    }
}
