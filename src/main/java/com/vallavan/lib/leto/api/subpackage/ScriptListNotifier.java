/*
 * Runs on the main handler after a subpackage download has been handled. On success it lists the
 * files under extractDir/subpackageName, keeps only the JavaScript ones and returns them with the
 * extraction root. On failure it reports status 1.
 */
package com.vallavan.lib.leto.api.subpackage;

import com.vallavan.lib.leto.api.ApiBase;
import com.pelnefen.game.base.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ScriptListNotifier implements Runnable {
    final SubpackageDownloadCallback owner;
    final boolean success;

    ScriptListNotifier(SubpackageDownloadCallback callback, boolean r) {
        owner = callback;
        success = r;
    }

    @Override
    public void run() {
        if (success) {
            // 只返回js文件列表
            ArrayList<String> allFiles =
                    FileUtil.listFilePaths(new File(owner.owner.extractDir, owner.subpackageName), owner.owner.extractDir);
            // Iterating from the end means remove(i) only shifts entries already checked, so
            // [a.js, b.png, c.js] becomes [a.js, c.js]. The extension is compared with its dot,
            // ignoring case.
            for (int i = allFiles.size() - 1; i >= 0; i--) {
                String ext = FileUtil.getFileExtension(allFiles.get(i));
                if (!ext.equalsIgnoreCase(".js")) {
                    allFiles.remove(i);
                }
            }

            JSONObject result = new JSONObject();
            try {
                result.put("appSourceDir", owner.owner.extractDir);
                result.put("scripts", new JSONArray(allFiles));
            } catch (JSONException e) {
                // ignore
            }

            owner.callback.onResult(ApiBase.buildResult(0, result));

        } else {
            owner.callback.onResult(ApiBase.buildResult(1, null));
        }
    }
}
