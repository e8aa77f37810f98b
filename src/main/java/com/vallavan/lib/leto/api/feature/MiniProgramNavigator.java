/*
 * Serves three navigation calls from a game: jumping to another game by appId, returning to the
 * app that opened this one through a URI intent, and opening the game center. A forward jump first
 * looks up the game's info (GameLoadCallback). loadGame then either launches the unpacked copy,
 * unpacks a cached zip, or downloads the package (GameDownloadCallback, then UnzipAndLaunchTask on
 * mainHandler). A failed lookup tries one random recommended game through RandomGameCallback.
 */
package com.vallavan.lib.leto.api.feature;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.util.ViewUtil;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameInfoLoader;
import com.pelnefen.game.base.network.GameListLoader;
import com.pelnefen.game.base.storage.StoragePaths;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.HttpUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.PathUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(
        value = {
                "navigateToMiniProgram",
                "navigateBackMiniProgram",
                "navigateToMoreMiniProgram"
        }
)
public final class MiniProgramNavigator extends ApiBase {
    // Shared by all instances; download callbacks run off the main thread and post
    // unzip-and-launch work here so it runs on the main looper.
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Supplies the app id, user, back target, game center id and source used when building intents
    // and launches.
    GameInfo hostInfo;

    public MiniProgramNavigator(Context context, GameInfo hostInfo) {
        super(context);
        this.hostInfo = hostInfo;
    }

    public final void navigateToMiniProgram(String event, String paramsString, ApiCallback responder) {
        try {
            JSONObject params = new JSONObject(paramsString);
            // optString yields an empty string when appId is absent, and that value still goes to
            // the lookup.
            String appId = params.optString("appId");

            try {
                // true lets a failed lookup fall back to one random recommended game.
                launchMiniProgram(appId, event, responder, true);
            }
            catch (ActivityNotFoundException e) {
                responder.respond(this.buildResult(1, null));
            }
        }
        catch (JSONException e) {
            responder.respond(this.buildResult(1, null));
        }
    }

    public final void navigateBackMiniProgram(String event, String paramsString, ApiCallback responder) {
        String appId = hostInfo.getBackAppId();
        // Without a back target the call answers code 2 with an errMsg, and no intent is sent.
        if (TextUtils.isEmpty(appId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("errMsg", "No back entry mini app");
            }
            catch (JSONException e) {
                // Ignored
            }
            responder.respond(this.buildResult(2, json));
            return;
        }

        String appPath = hostInfo.getBackAppPath();
        boolean isGameBoxApk = ViewUtil.isAppPackage(context);

        String schemeUrl;
        if (hostInfo.isLetoScheme()) {
            schemeUrl = String.format("leto.%s://mgc.com/%s", appId, appPath);
        }
        else {
            schemeUrl = String.format("mgc.game.box://mgc.com/%s/%s", appId, appPath);
        }
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schemeUrl));
            intent.putExtra("app_id", appId);
            intent.putExtra("src_app_id", hostInfo.getAppId());
            intent.putExtra("src_in_game_box", isGameBoxApk);
            intent.putExtra("src_app_path", hostInfo.getCurrentGame().getAppConfig().getPagePath());
            intent.putExtra("user_id", hostInfo.getUserId());
            intent.putExtra("app_path", appPath);
            intent.putExtra("show_kp", false);
            intent.putExtra("more_btn_pos", hostInfo.getMoreBtnPos());
            intent.putExtra("src_more_btn_pos", hostInfo.getMoreBtnPos());
            // Needed because context may not be an Activity; starting an activity from another
            // kind of context without this flag fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // Code 0 means only that some activity accepted the intent; an unmatched URI lands in
            // the catch and answers 1.
            responder.respond(this.buildResult(0, null));
        }
        catch (ActivityNotFoundException e) {
            responder.respond(this.buildResult(1, null));

            e.printStackTrace();
        }
    }

    public final void navigateToMoreMiniProgram(String event, String paramsString, ApiCallback responder) {
        try {
            Leto.getInstance().startGameCenter(context, hostInfo.getGameCenterId(), hostInfo.getAppId(), hostInfo.getCenterSource());
            responder.respond(this.buildResult(0, null));
        }
        catch (ActivityNotFoundException e) {
            responder.respond(this.buildResult(1, null));

            e.printStackTrace();
        }
    }

    // Starts the asynchronous info lookup; retryAfterFailure becomes GameLoadCallback's
    // fallbackOnFailure.
    void launchMiniProgram(String appId, String event, ApiCallback responder, boolean retryAfterFailure) {
        GameInfoLoader.loadGameInfo(context, appId, new GameLoadCallback(this, responder, event, retryAfterFailure));
    }

    // If an unpacked copy with game.json exists, it is launched unless its version file is missing
    // or older than the model's version; in that case the package is downloaded again. Without an
    // unpacked copy, a cached zip is unpacked and launched, or deleted and downloaded again if
    // unpacking fails. With neither, the package is downloaded.
    public final void loadGame(GameModel gameModel) {
        File gameDir = PathUtil.getGameDir(context, String.valueOf(gameModel.getId()));
        File gameFile = new File(gameDir.getPath(), "game.json");
        // The cache name is the MD5 of the package URL, the same path downloadGame writes to, so a
        // finished download is found here on a later call.
        String loadpath = StoragePaths.buildCachePath(context, MD5.md5(gameModel.getPackageurl()));
        if (gameFile.exists()) {
            Log.d("MiniAppModule", "game exist");
            if (!TextUtils.isEmpty(gameModel.getVersion())) {
                // An older local version triggers a fresh download
                File versionFile = new File(gameDir, "version");
                if (versionFile.exists()) {
                    String version = FileUtil.readText(versionFile);
                    if (compareVersion(version, gameModel.getVersion()) < 0) {
                        Log.d("MiniAppModule", "game update......");
                        File zipFile = new File(loadpath);
                        // Proceeds when the stale zip was removed or was never there; if delete
                        // fails and the file remains, this branch neither downloads nor launches.
                        if (zipFile.delete() || !zipFile.exists()) {
                            downloadGame(context, gameModel);
                        }
                    }
                    else {
                        launchGame(gameModel, loadpath);
                    }
                }
                else {
                    Log.d("MiniAppModule", "game update......");
                    downloadGame(context, gameModel);
                }
            }
            else {
                // A model without a version launches the unpacked copy with no version check.
                launchGame(gameModel, loadpath);
            }
        }
        else {
            File zipFile = new File(loadpath);
            if (zipFile.exists()) {
                Log.d("MiniAppModule", "game zip exist");
                if (unzipGame(loadpath, String.valueOf(gameModel.getId()))) {
                    launchGame(gameModel, loadpath);
                }
                else {
                    Log.d("MiniAppModule", "delete exception zip");
                    if (zipFile.delete()) {
                        Log.d("MiniAppModule", "game need download");
                        downloadGame(context, gameModel);
                    }
                }
            }
            else {
                Log.d("MiniAppModule", "game need download");
                downloadGame(context, gameModel);
            }
        }
    }

    // Compares dotted versions part by part, numbers as numbers ("1.9" < "1.10")
    private static int compareVersion(String a, String b) {
        // Missing trailing parts count as "0", so "1.2" equals "1.2.0". A pair where either part
        // is not all digits compares as strings, so "1.0b" > "1.0a", and "10" against "9a" gives
        // "10" < "9a". BigInteger keeps very long numeric parts from overflowing.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // Passes the zip path, host app id, center source and the game id as a string on to
    // GameLauncher.
    void launchGame(GameModel gameModel, String zippath) {
        GameLauncher.start(context, hostInfo.getAppId(), hostInfo.getCenterSource(), String.valueOf(gameModel.getId()), zippath, false, gameModel);
    }


    // Unpacks into the game's directory from the cached zip first. If the path is empty or that
    // fails, it unpacks from an asset named after the id, e.g. "42.zip". Returns false only when
    // both fail.
    boolean unzipGame(String zippath, String id) {
        boolean unzipOk = false;
        String appPath = PathUtil.getGameDir(context, id).getAbsolutePath();
        if (!TextUtils.isEmpty(zippath)) {
            unzipOk = ZipUtil.unzip(zippath, appPath);
        }

        // Fall back to a zip bundled in the assets
        if (!unzipOk) {
            try {
                unzipOk = ZipUtil.unzip(context.getAssets().open(id + ".zip"), appPath);
            }
            catch (IOException e) {
                Log.e("zipFile", e.getMessage());
            }
        }

        return unzipOk;
    }

    // The dialog is shown first. GameDownloadCallback dismisses it when the request ends, and the
    // catch here dismisses it if building or enqueuing throws, e.g. for a malformed package URL.
    void downloadGame(Context context, GameModel gameModel) {
        DialogUtil.showDialog(context, "正在加载...");

        String loadpath = StoragePaths.buildCachePath(context, MD5.md5(gameModel.getPackageurl()));
        try {
            Request request = new Request.Builder()
                    .url(gameModel.getPackageurl())
                    .build();

            // Enqueue the request.
            HttpUtil.enqueue(request, new GameDownloadCallback(this, loadpath, gameModel));
        }
        catch (Exception e) {
            DialogUtil.dismissDialog();
        }
    }

    void sendResult(ApiCallback responder, String event, int code) {
        // Shorthand for the four-argument sendResult with no data.
        sendResult(responder, event, code, null);
    }

    void loadRandomGame(String event, ApiCallback responder) {
        // Fetches the guess-you-like list for the host app; RandomGameCallback picks one game and
        // looks it up again without further fallback.
        GameListLoader.loadGuessYouLike(context, hostInfo.getAppId(), new RandomGameCallback(this, responder, event));
    }
}
