/*
 * Answers the game's version calls. checkVersion installs a VersionProgressListener and always
 * announces "onAppCheckForUpdate" with hasUpdate false. applyVersionUpdate unzips the package at
 * packagePath into the game's app directory, but only after checking that every entry stays inside
 * it. applyVersionUpdate reports to its ApiCallback with status 0 or 1, while checkVersion reports
 * only through the activity event.
 */
package com.vallavan.lib.leto.api.subpackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 小游戏版本管理实现
 */
@ApiNames(value = {"checkVersion", "applyVersionUpdate"})
public final class VersionCheckApi extends ApiBase {
    private String baseUrl = "http://download.cdn.example/sdkgame/wxgame/";
    private String downloadDir;
    private String packagePath;
    private GameInfo appInfo;
    // Replaced on every checkVersion call; the listener it holds dispatches through this object's
    // context.
    IProgressListener progressListener;

    public VersionCheckApi(Context context, GameInfo gameInfo) {
        super(context);
        appInfo = gameInfo;
        downloadDir = appInfo.getDownloadDir(context);
    }

    public void checkVersion(String event, String paramsJson, ApiCallback apiCallback) {
        progressListener = new VersionProgressListener(this);
        JSONObject ret = new JSONObject();
        try {
            // hasUpdate is fixed to false, so this event never announces an update.
            ret.put("hasUpdate", false);

        } catch (Exception e) {
            Log.w("JsApi", "checkVersion parse params exception", e);
        }
        ((LetoActivity) context).dispatchEvent("onAppCheckForUpdate", ret.toString(), 0);
    }

    // A null packagePath fails at once, and an empty one leaves result false so status 1 is sent.
    // Otherwise the zip is extracted into the StorageUtil app directory for this app id.
    public void applyVersionUpdate(String event, String paramsJson, ApiCallback apiCallback) {
        // 确认临时目录中安装包路径存在
        if (packagePath != null) {
            // 解压安装包
            String destPath = StorageUtil.getAppDir(context, appInfo.getAppId()).getAbsolutePath();
            boolean result = false;
            if (!TextUtils.isEmpty(packagePath)) {
                String zipPath = new File(packagePath).getPath();
                result = entriesStayInside(zipPath, destPath)
                        && ZipUtil.unzip(zipPath, destPath);
            }

            if (result) {
                apiCallback.onResult(buildResult(0, null));
            } else {
                apiCallback.onResult(buildResult(1, null));
            }

        } else {
            apiCallback.onResult(buildResult(1, null));
        }
    }

    // Applies the same containment check as SubpackageDownloadCallback: each entry's canonical
    // path must equal destDir or lie beneath it plus a separator. Any escaping entry or unreadable
    // archive returns false, which stops the unzip from running.
    private static boolean entriesStayInside(String zipPath, String destDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            File baseDir = new File(destDir).getCanonicalFile();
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
