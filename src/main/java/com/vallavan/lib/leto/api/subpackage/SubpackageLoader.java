/*
 * Starts the download of a named subpackage for the current game. It builds the zip URL from
 * baseUrl, the app id and the name, and hands SubpackageDownloadCallback the loader itself, whose
 * downloadDir, extractDir and appInfo the callback reads off the calling thread. Only input errors
 * are answered here, at once with status 1; later results and progress events all arrive from the
 * callback.
 */
package com.vallavan.lib.leto.api.subpackage;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.pelnefen.game.base.util.HttpUtil;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 分包下载实现
 */
@ApiNames(value = "loadSubpackage")
public final class SubpackageLoader extends ApiBase {
    /** Where subpackages are downloaded from: a setting a host app (or a test) may point elsewhere. */
    public static String baseUrl = "http://download.cdn.example/sdkgame/wxgame/";
    String downloadDir;
    String extractDir;

    GameInfo appInfo;

    public SubpackageLoader(Context context, GameInfo gameInfo) {
        super(context);
        appInfo = gameInfo;
        downloadDir = appInfo.getDownloadDir(context);
        extractDir = appInfo.getAppSourceDir(context);
    }

    public void loadSubpackage(String event, String paramsJson, ApiCallback apiCallback) {
        try {
            // parse paramsJson
            JSONObject paramsObj = new JSONObject(paramsJson);
            String name = paramsObj.optString("name");

            if (TextUtils.isEmpty(downloadDir) || TextUtils.isEmpty(name)) {
                apiCallback.onResult(buildResult(1, null));
                return;
            }

            // download subpackage with http call
            String url = String.format("%s/%s/%s.zip", baseUrl, appInfo.getAppId(), name);
            // For app id "g1" and name "stage2", the URL is baseUrl followed by "/g1/stage2.zip".
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            HttpUtil.sendDownloadRequest(request, new SubpackageDownloadCallback(this, apiCallback, event, name));

        } catch (Exception e) {
            // Malformed paramsJson and request-building errors both end here with status 1.
            apiCallback.onResult(buildResult(1, null));
        }
    }
}
