/*
 * Starts games and the game centre. jumpGameWithGameInfo enqueues the package download through
 * HttpUtil, writes it to a cache file named by the MD5 of its URL, unzips it with ZipUtil into the
 * game directory, checks for index.html, then goes to the handler to launch through GameLauncher.
 * Every failure on the way goes through fail, which reports to the optional listener on that same
 * handler. The static isAdEnabled flag and the lazy singleton are the only state.
 */
package com.vallavan.lib.leto;

import android.content.Context;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.storage.StoragePaths;
import com.pelnefen.game.base.util.HttpUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.PathUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.minigame.MiniGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The runtime's entry: starts games and the game centre.
 */
public final class Leto {
    /** Whether games may show ads. */
    public static boolean isAdEnabled = true;

    /**
     * Created lazily by getInstance; the class holds no other instance state.
     */
    private static Leto instance;

    /**
     * synchronized keeps two threads from creating separate instances on first use.
     */
    public static synchronized Leto getInstance() {
        if (instance == null) {
            instance = new Leto();
        }
        return instance;
    }

    /**
     * Downloads the game's package into the cache, unzips it into the game directory and opens the
     * game. The listener, if any, hears the progress, then the game directory or the failure.
     */
    public void jumpGameWithGameInfo(final Context context, final String srcAppId, final String gameId, final GameModel game, final IDownloadListener listener) {
        // The same URL always maps to the same cache file, so a new download overwrites the older
        // one. String.valueOf keeps a null URL from failing here.
        final String zipPath = StoragePaths.buildCachePath(context, MD5.md5(String.valueOf(game.getPackageurl())));
        Request request;
        try {
            // A null or malformed URL makes the builder throw a RuntimeException, which is
            // reported as DOWNLOAD_ERROR instead of crashing the caller.
            request = new Request.Builder().url(game.getPackageurl()).build();
        } catch (RuntimeException e) {
            fail(listener, JumpError.DOWNLOAD_ERROR, "bad package url: " + game.getPackageurl());
            return;
        }
        HttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures arrive on an OkHttp thread; fail moves the report onto the
                // handler.
                fail(listener, JumpError.DOWNLOAD_ERROR, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException so it takes the same
                        // failure path as a broken stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server does not send a length; the progress
                    // check below then skips every update.
                    long total = response.body().contentLength();
                    in = response.body().byteStream();
                    out = new FileOutputStream(zipPath);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int n;
                    while ((n = in.read(buf)) >= 0) {
                        out.write(buf, 0, n);
                        sum += n;
                        if (listener != null && total > 0) {
                            // The percentage is computed in long arithmetic: 50000 of 200000 bytes
                            // gives 5000000 / 200000 = 25.
                            listener.onProgressUpdate((int) (sum * 100 / total), sum);
                        }
                    }
                } catch (IOException e) {
                    fail(listener, JumpError.DOWNLOAD_ERROR, e.toString());
                    return;
                } finally {
                    // The response and both streams are closed before unzipping, so the zip file
                    // is complete on disk when ZipUtil opens it.
                    IOUtil.closeQuietly(in, out, response);
                }
                final String appPath = PathUtil.getGameDir(context, gameId).getAbsolutePath();
                // A package that unzips but has no index.html at its root is still treated as
                // UNZIP_ERROR.
                if (!ZipUtil.unzip(zipPath, appPath) || !new File(appPath, "index.html").exists()) {
                    fail(listener, JumpError.UNZIP_ERROR, "bad package: " + game.getPackageurl());
                    return;
                }
                // The launch and onComplete are posted to ApiBase.mainHandler instead of running
                // on the OkHttp callback thread.
                ApiBase.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameLauncher.start(context, srcAppId, null, gameId, zipPath, false, game);
                        if (listener != null) {
                            listener.onComplete(appPath);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing without a listener; otherwise onError is always posted to ApiBase.mainHandler,
     * never called directly.
     */
    static void fail(final IDownloadListener listener, final JumpError error, final String message) {
        if (listener != null) {
            ApiBase.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error, message);
                }
            });
        }
    }

    /**
     * Opens the game centre screen, as MiniGameManager.startGameCenter does.
     */
    public void startGameCenter(Context context, String gameCenterId, String srcAppId, String centerSource) {
        // MiniGameActivity.start takes care of building and starting the screen with these ids.
        MiniGameActivity.start(context, gameCenterId, srcAppId, centerSource);
    }
}
