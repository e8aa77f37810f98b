package com.vallavan.lib.leto.api.media;

import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Saves the downloaded body into the owner's temp directory. Both outcomes are posted to
 * ImageInfoApi.mainHandler, so the ApiCallback always runs through that handler.
 */
final class ImageDownloadCallback implements okhttp3.Callback {
    final ImageInfoApi owner;
    final ApiCallback callback;
    final String tag;

    ImageDownloadCallback(final ImageInfoApi owner, final ApiCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ImageInfoApi.mainHandler.post(new ImageDownloadFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String downloadedPath = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            // Each download gets its own file, even when two are saved in the same millisecond.
            String saveFilename = UUID.randomUUID().toString();
            File saveFile = new File(owner.tempDir, saveFilename);
            downloadedPath = saveFile.getAbsolutePath();

            is = response.body().byteStream();
            fos = new FileOutputStream(downloadedPath);

            int len = 0;
            byte[] buf = new byte[4096];
            // Copies up to 4096 bytes per chunk until read returns -1 at end of stream.
            while((len=is.read(buf))>=0) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            // A null path tells ImageInfoResultTask to report failure. A partly written file stays
            // on disk.
            downloadedPath = null;
        } finally {
            IOUtil.closeQuietly(is, fos);
        }

        ImageInfoApi.mainHandler.post(new ImageInfoResultTask(this, downloadedPath));
    }
}
