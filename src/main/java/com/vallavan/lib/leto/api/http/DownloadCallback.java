/*
 * Receives the OkHttp result of a downloadFile call and streams the body into the disk path
 * resolved from filePath. It then posts exactly one outcome (failure, abort or success) through
 * DownloadFileApi.mainHandler, so the ApiCallback is not invoked on the OkHttp callback thread.
 * The copy loop rereads owner.status on every chunk, so an abort that sets status to 2 stops the
 * copy. Progress is reported through owner.progressListener after each chunk.
 */
package com.vallavan.lib.leto.api.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.util.IOUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallback implements okhttp3.Callback {

    final DownloadFileApi owner;
    final ApiCallback callback;
    final String event;
    /**
     * This is the virtual path that is returned as tempFilePath; the real disk path is resolved
     * from it only when the response arrives.
     */
    final String filePath;

    DownloadCallback(DownloadFileApi owner, ApiCallback callback, String event, String filePath) {
        this.owner = owner;
        this.callback = callback;
        this.event = event;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // onResponse also calls this when the copy throws while the task is still active, so
        // network errors and write errors both reach the caller as code 1 with the exception
        // message.
        JSONObject obj = new JSONObject();
        try {
            obj.put("exception", e.getMessage());
        } catch (Exception ex) {
            LetoLogger.e("JsApi", "download failed, assemble exception message to json error!");
        }
        DownloadFileApi.mainHandler.post(new DownloadFailureTask(this, obj));
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        long total = 0;
        long sum = 0;
        try {
            String filePathTmp = owner.fileManager.getRealPath(owner.context, filePath);
            File file = new File(filePathTmp);
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            total = response.body().contentLength();
            // stops early once the download is no longer active
            while ((len = is.read(buf)) >= 0 && owner.status == 1) {
                fos.write(buf, 0, len);
                sum += len;
                // Worked example: 2048 of 8192 bytes gives 2048 / 8192 * 100 = 25. The float math
                // keeps a partial chunk from truncating to 0, as integer division would.
                int progress = (int) (sum * 1.0f / total * 100);
                if (owner.progressListener != null) {
                    owner.progressListener.onProgressUpdate(progress, sum, total);
                }
            }
            fos.flush();
        } catch (IOException e) {
            // DownloadFileApi.abort cancels the call, so an IOException after an abort is
            // expected. With status 2 it is not reported as a failure and falls through to the
            // abort check below.
            if (owner.status != 2) {
                onFailure(call, e);
                return;
            }
        } finally {
            // Runs on every path, including the early return from the catch block, so both streams
            // are always closed.
            IOUtil.close(is, fos);
        }
        // len stays >= 0 unless the whole body was read
        if (len >= 0 && owner.status == 2) {
            // Reached only when the copy stopped on status 2 before the end of the stream. If the
            // last read had already returned -1, the finished file is reported as success even
            // though status is 2.
            JSONObject obj = new JSONObject();
            try {
                obj.put("errMsg", "下载任务取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadFileApi.mainHandler.post(new DownloadAbortTask(this, obj));
            return;
        }

        // The HTTP status is forwarded unchanged, so an error page written to the file still
        // reaches the caller as code 0 with that status.
        int statusCode = response.code();
        DownloadFileApi.mainHandler.post(new DownloadSuccessTask(this, statusCode));
    }

}
