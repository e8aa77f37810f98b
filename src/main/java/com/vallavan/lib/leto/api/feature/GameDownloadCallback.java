/*
 * Streams an HTTP response body for a game package into the file at targetPath. Once the bytes
 * written reach the reported content length, or the stream ends when no length was sent, it posts
 * an UnzipAndLaunchTask to the navigator's main-thread handler. The dialog opened by
 * MiniProgramNavigator.downloadGame is dismissed on every path: request failure, success or a
 * write error.
 */
package com.vallavan.lib.leto.api.feature;

import android.util.Log;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

final class GameDownloadCallback implements okhttp3.Callback {
    /**
     * Read back by UnzipAndLaunchTask, which unpacks targetPath and launches model through
     * navigator.
     */
    final MiniProgramNavigator navigator;
    final String targetPath;
    final GameModel model;

    GameDownloadCallback(MiniProgramNavigator navigator, String targetPath, GameModel model) {
        this.navigator = navigator;
        this.targetPath = targetPath;
        this.model = model;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        // A failed request only closes the dialog; no result is sent to the game and no file is
        // written.
        DialogUtil.dismissDialog();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File file = new File(this.targetPath);
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            long total = response.body().contentLength();
            long current = 0;
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) >= 0) {
                fos.write(buf, 0, len);
                current += len;
                // Example: total 8192 with two 4096-byte reads gives 50, then 100, which posts the
                // task. With an unknown length (-1) the value is negative, so only the log branch
                // runs inside the loop.
                int progress = (int) ((float) current / total * 100);
                if (progress >= 100) {
                    // Unzip and launch on the main thread once fully downloaded
                    MiniProgramNavigator.mainHandler.post(new UnzipAndLaunchTask(this));
                } else {
                    Log.d("DownLoad", String.format("download: %d", progress));
                }
            }
            fos.flush();
            if (total < 0) { // sent with no length: launched once the stream ends
                MiniProgramNavigator.mainHandler.post(new UnzipAndLaunchTask(this));
            }
        } catch (IOException e) {
            new File(targetPath).delete(); // no partial game is kept; streams and dialog are released below
        } finally {
            IOUtil.closeQuietly(is, fos);
            DialogUtil.dismissDialog();
        }
    }
}
