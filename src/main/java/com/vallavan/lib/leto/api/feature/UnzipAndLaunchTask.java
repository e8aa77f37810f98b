/*
 * Runs on the main handler after a download completes. It unpacks the downloaded zip, or the
 * bundled asset, into the game directory and launches the game. If unpacking fails, it only logs
 * the package's apk URL and stops.
 */
package com.vallavan.lib.leto.api.feature;

import android.util.Log;

final class UnzipAndLaunchTask implements Runnable {
    final GameDownloadCallback downloadCallback;

    UnzipAndLaunchTask(GameDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public final void run() {
        boolean unzipOk = downloadCallback.navigator.unzipGame(downloadCallback.targetPath, String.valueOf(downloadCallback.model.getId()));
        if (!unzipOk) {
            Log.e("zipFile", "解压文件失败：" + downloadCallback.model.getApkurl());
            return;
        }

        downloadCallback.navigator.launchGame(downloadCallback.model, downloadCallback.targetPath);
    }
}
