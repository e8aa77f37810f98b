/*
 * Receives the HTTP download of one subpackage zip and streams it to a uniquely named file in the
 * loader's downloadDir, posting progress events as it goes. It then checks that every zip entry
 * stays inside extractDir before unzipping there. Results reach the caller on the main handler:
 * DownloadErrorNotifier for a failed connection, EmptyResultNotifier when writing fails, and
 * ScriptListNotifier with the unzip outcome otherwise.
 */
package com.vallavan.lib.leto.api.subpackage;

import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class SubpackageDownloadCallback implements okhttp3.Callback {
    final SubpackageLoader owner;
    final ApiCallback callback;
    final String event;
    final String subpackageName;

    SubpackageDownloadCallback(SubpackageLoader loader, ApiCallback apiCallback, String event, String name) {
        owner = loader;
        callback = apiCallback;
        this.event = event;
        subpackageName = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("errMsg", e.getMessage());

        } catch (Exception ex) {
            LetoLogger.error("JsApi", "download failed, assemble exception message to json error!");
        }
        ApiBase.mainHandler.post(new DownloadErrorNotifier(this, json));
    }

    @Override
    public void onResponse(Call call, Response response) {
        File dest = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            String url = response.request().url().toString();
            // The name joins the app id, the current milliseconds and the URL's extension, as in
            // "g1-<millis>.zip", so repeated downloads do not overwrite one another.
            String newFileName = String.format("%s-%d%s",
                    owner.appInfo.getAppId(),
                    System.currentTimeMillis(),
                    FileUtil.getFileExtension(url));

            dest = new File(owner.downloadDir, newFileName);
            inputStream = response.body().byteStream();
            outputStream = new FileOutputStream(dest);

            long totalBytes = response.body().contentLength();

            byte[] buf = new byte[4096];
            long totalBytesWritten = 0;
            int read = 0;
            // Each chunk of up to 4096 bytes posts one progress event; with a known length of 8192
            // bytes, the first full chunk reports 50 and the second 100.
            while ((read = inputStream.read(buf)) >= 0) {
                outputStream.write(buf, 0, read);
                totalBytesWritten += read;

                float progress = ((float) totalBytesWritten) / totalBytes;

                JSONObject json = new JSONObject();
                try {
                    json.put("name", subpackageName);
                    json.put("progress", Math.max(0, Math.min(100, (int) (progress * 100)))); // 0 while no length is known
                    json.put("totalBytesWritten", totalBytesWritten);
                    json.put("totalBytesExpectedToWrite", totalBytes);

                } catch (Exception e) {
                    LetoLogger.error("JsApi", "download failed, assemble exception message to json error!");
                }
                ApiBase.mainHandler.post(new SubpackageProgressNotifier(owner, json));

            }

            outputStream.flush();

        } catch (IOException ex) {
            // A write failure deletes the partial file and clears dest, so the code below reports
            // an empty result instead of unzipping.
            if (dest != null && dest.exists()) {
                try {
                    dest.delete();
                } catch (Exception ignored) {
                }
            }
            dest = null;

        } finally {

            // Both streams are closed here, before the unzip below opens the file.
            IOUtil.closeAll(inputStream, outputStream);
        }

        if (dest != null) {
            boolean result = false;
            String source = dest.getPath();
            if (!TextUtils.isEmpty(source)) {
                // Because of the &&, ZipUtil.unzip never runs when any entry would land outside
                // extractDir.
                result = entriesStayInside(source, owner.extractDir)
                        && ZipUtil.unzip(source, owner.extractDir);
            }

            ApiBase.mainHandler.post(new ScriptListNotifier(this, result));

        } else {
            ApiBase.mainHandler.post(new EmptyResultNotifier(this));
        }
    }

    /**
     * Opens the zip and resolves each entry name against the canonical destDir; an entry fails if
     * its canonical path is neither that directory nor beneath it. For example, with destDir
     * /a/src the entry "../x.js" resolves to /a/x.js and returns false. An unreadable archive also
     * returns false.
     */
    private static boolean entriesStayInside(String zipPath, String destDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            File baseDir = new File(destDir).getCanonicalFile();
            // The trailing separator stops a sibling such as /a/src2 from passing as a prefix
            // match for /a/src.
            String basePath = baseDir.getPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.startsWith(basePath) && !target.equals(baseDir.getPath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
